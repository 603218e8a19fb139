/*
 * Hooks the shadow opacity bar to the selected text through TextSeekBarListener. The bar's raw
 * progress goes straight to setOpacityShaDow, and the 0..255 range only turns the current opacity
 * back into a bar position for the comparison.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.AutoResizeTextView;

/**
 * Sets the selected text's shadow opacity (0..255), which the text view takes as a percentage.
 */
public class ShadowOpacitySeekBarListener extends TextSeekBarListener {
    public ShadowOpacitySeekBarListener(EditActivity activity) {
        super(activity, 0.0F, 255.0F, AutoResizeTextView::getOpacityShadow, AutoResizeTextView::setOpacityShaDow);
    }
}
