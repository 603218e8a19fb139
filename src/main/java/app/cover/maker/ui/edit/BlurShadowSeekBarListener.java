package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.TextStickerView;

/**
 * Sets the selected text's shadow blur (0..50) from the bar's percentage. A progress that the
 * text's value already gives (as updateSeekBars sets it) changes nothing.
 */
public class BlurShadowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public BlurShadowSeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextStickerView view = activity.selectedTextView;
        if (view != null && progress != (int) activity.toPercent(view.getAutoResizeTextView().getBlurShadow(), 0.0F, 50.0F)) {
            view.getAutoResizeTextView().setBlurShadow(activity.fromPercent(progress, 0.0F, 50.0F));
            view.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
