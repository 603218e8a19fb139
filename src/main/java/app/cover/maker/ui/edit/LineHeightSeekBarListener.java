package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.TextStickerView;

/**
 * Sets the selected text's line height (-20..100) from the bar's percentage. A progress that the
 * text's value already gives (as updateSeekBars sets it) changes nothing.
 */
public class LineHeightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public LineHeightSeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextStickerView view = activity.selectedTextView;
        if (view != null && progress != (int) activity.toPercent(view.getAutoResizeTextView().getLine(), -20.0F, 100.0F)) {
            view.getAutoResizeTextView().setLine(activity.fromPercent(progress, -20.0F, 100.0F));
            view.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
