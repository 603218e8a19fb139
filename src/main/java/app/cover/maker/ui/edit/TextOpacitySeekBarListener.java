/*
 * Hooks the text opacity bar to TextSeekBarListener. The setter maps progress onto 0..255 with
 * fromPercent and truncates the float toward zero for the int opacity.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.AutoResizeTextView;

/**
 * Sets the selected text's opacity (0..255) from the bar's percentage.
 */
public class TextOpacitySeekBarListener extends TextSeekBarListener {
    public TextOpacitySeekBarListener(EditActivity activity) {
        super(activity, 0.0F, 255.0F, AutoResizeTextView::getOpacityText,
                (view, progress) -> view.setOpacityText((int) activity.fromPercent(progress, 0.0F, 255.0F)));
    }
}
