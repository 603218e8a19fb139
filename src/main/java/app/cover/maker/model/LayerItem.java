/*
 * Plain holder with no checks; view is what LayerClickListener hands to selectView on a tap.
 */
package app.cover.maker.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One row of the layer list: the layer's view, its text and its thumbnail.
 */
public class LayerItem {
    public String text;
    public View view;
    public Bitmap thumbnail;
}
