/*
 * Holds the state that StickerAdapter draws one picker cell from.
 */
package app.cover.core.model;

/**
 * A sticker or background in a picker: the file groupName/fileName on disk once downloaded, fetched
 * from remotePath.
 */
public class StickerItem {
    public String thumbPath;
    /**
     * When true, StickerAdapter decodes the local file; otherwise it loads thumbPath from the
     * network.
     */
    public boolean downloaded;
    /**
     * Not set by the constructor; it starts false and turns on the cell's progress bar while true.
     */
    public boolean downloading;
    public String groupName;
    public String fileName;
    public String remotePath;

    public StickerItem(String thumbPath, boolean downloaded, String groupName, String fileName, String remotePath) {
        this.thumbPath = thumbPath;
        this.downloaded = downloaded;
        this.groupName = groupName;
        this.fileName = fileName;
        this.remotePath = remotePath;
    }
}
