/*
 * Reads the value back with getOpacityBorder and writes fromPercent of the progress, truncated to
 * int, with the same 0..255 bounds given to the superclass.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.AutoResizeTextView;

/**
 * Sets the selected text's border opacity (0..255) from the bar's percentage.
 */
public class BorderOpacitySeekBarListener extends TextSeekBarListener {
    public BorderOpacitySeekBarListener(EditActivity activity) {
        super(activity, 0.0F, 255.0F, AutoResizeTextView::getOpacityBorder,
                (view, progress) -> view.setOpacityBorder((int) activity.fromPercent(progress, 0.0F, 255.0F)));
    }
}
