/*
 * Same wiring as the other text bars, with 0..50 bounds and no int cast, so blur keeps fractional
 * values from fromPercent.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.AutoResizeTextView;

/**
 * Sets the selected text's shadow blur (0..50) from the bar's percentage.
 */
public class BlurShadowSeekBarListener extends TextSeekBarListener {
    public BlurShadowSeekBarListener(EditActivity activity) {
        super(activity, 0.0F, 50.0F, AutoResizeTextView::getBlurShadow,
                (view, progress) -> view.setBlurShadow(activity.fromPercent(progress, 0.0F, 50.0F)));
    }
}
