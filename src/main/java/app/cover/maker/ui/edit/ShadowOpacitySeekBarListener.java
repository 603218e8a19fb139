package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.TextStickerView;

/**
 * Sets the selected text's shadow opacity, which the text view takes as a percentage. A progress
 * that the text's value already gives (as updateSeekBars sets it) changes nothing.
 */
public class ShadowOpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public ShadowOpacitySeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextStickerView view = activity.selectedTextView;
        if (view != null && progress != (int) activity.toPercent(view.getAutoResizeTextView().getOpacityShadow(), 0.0F, 255.0F)) {
            view.getAutoResizeTextView().setOpacityShaDow(progress);
            view.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
