/*
 * Hooks the letter spacing bar to TextSeekBarListener. The setter maps progress onto 0..1.5 with
 * the activity's fromPercent, the same range the getter's value is compared on.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.AutoResizeTextView;

/**
 * Sets the selected text's letter spacing (0..1.5) from the bar's percentage.
 */
public class SpacingSeekBarListener extends TextSeekBarListener {
    public SpacingSeekBarListener(EditActivity activity) {
        super(activity, 0.0F, 1.5F, AutoResizeTextView::getSpace,
                (view, progress) -> view.setSpacing(activity.fromPercent(progress, 0.0F, 1.5F)));
    }
}
