/*
 * Wired like the other text bars, with bounds -20..100 given to both the superclass and
 * fromPercent, so line height can go negative.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.AutoResizeTextView;

/**
 * Sets the selected text's line height (-20..100) from the bar's percentage.
 */
public class LineHeightSeekBarListener extends TextSeekBarListener {
    public LineHeightSeekBarListener(EditActivity activity) {
        super(activity, -20.0F, 100.0F, AutoResizeTextView::getLine,
                (view, progress) -> view.setLine(activity.fromPercent(progress, -20.0F, 100.0F)));
    }
}
