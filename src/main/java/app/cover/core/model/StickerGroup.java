/*
 * A named group of catalogue entries, as read from the sticker or background JSON.
 */
package app.cover.core.model;

import java.util.List;

public class StickerGroup {
    public String name;
    /**
     * Null when the JSON has no items array.
     */
    public List<Item> items;

    /**
     * A catalogue entry; both paths are relative to the catalogue's image base.
     */
    public static class Item {
        public String path;
        public String thumbPath;
    }
}
