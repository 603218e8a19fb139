/*
 * Hooks the text background alpha into the shared text seek-bar logic. The getter reads the
 * current value, and the lambda converts progress with fromPercent using the same 0..255 bounds
 * given to the superclass, cast to int.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.AutoResizeTextView;

/**
 * Sets the opacity (0..255) of the selected text's background from the bar's percentage.
 */
public class BackgroundOpacitySeekBarListener extends TextSeekBarListener {
    public BackgroundOpacitySeekBarListener(EditActivity activity) {
        super(activity, 0.0F, 255.0F, AutoResizeTextView::getAlphaBackground,
                (view, progress) -> view.setAlphaBackground((int) activity.fromPercent(progress, 0.0F, 255.0F)));
    }
}
