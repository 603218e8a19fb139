package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.TextStickerView;

/**
 * Sets the selected text's letter spacing (0..1.5) from the bar's percentage. A progress that the
 * text's value already gives (as updateSeekBars sets it) changes nothing.
 */
public class SpacingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public SpacingSeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextStickerView view = activity.selectedTextView;
        if (view != null && progress != (int) activity.toPercent(view.getAutoResizeTextView().getSpace(), 0.0F, 1.5F)) {
            view.getAutoResizeTextView().setSpacing(activity.fromPercent(progress, 0.0F, 1.5F));
            view.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
