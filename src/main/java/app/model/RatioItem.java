/*
 * Plain holder of one size choice: RatioClickListener treats width and height both 0 as the custom
 * entry and passes any other pair on as the chosen size.
 */
package app.model;

/**
 * A size of the size picker: width x height in pixels (or a bare ratio), shown in its colour.
 * 0 x 0 stands for a custom size.
 */
public class RatioItem {
    public String colorHex;
    public int width;
    public int height;
    public String label;
    public boolean highlighted;

    public RatioItem(String colorHex, int width, int height, String label) {
        this.colorHex = colorHex;
        this.width = width;
        this.height = height;
        this.label = label;
    }
}
