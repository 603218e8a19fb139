/*
 * Unlike the other text bars, passes setSizeStroke directly, so the text view gets the progress
 * without fromPercent.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.AutoResizeTextView;

/**
 * Sets the selected text's border size (0..50), which the text view takes as a percentage.
 */
public class BorderSizeSeekBarListener extends TextSeekBarListener {
    public BorderSizeSeekBarListener(EditActivity activity) {
        super(activity, 0.0F, 50.0F, AutoResizeTextView::getSizeStroke, AutoResizeTextView::setSizeStroke);
    }
}
