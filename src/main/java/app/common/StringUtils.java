/*
 * Appends a RatioItem built from the given colour, size and label to the target list.
 */
package app.common;

import java.util.List;

import app.model.RatioItem;

public class StringUtils {
    public static void addRatio(String colorHex, int width, int height, String label, List<RatioItem> target) {
        target.add(new RatioItem(colorHex, width, height, label));
    }
}
