/*
 * An immutable-by-convention pair of preview name and file path.
 */
package app.cover.core.model;

/**
 * A saved edit or image in the saved lists: name names its preview, path is its file.
 */
public class SavedItem {
    public String name;
    public String path;

    public SavedItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
