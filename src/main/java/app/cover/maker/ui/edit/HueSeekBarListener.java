/*
 * Each change of the bar turns the selected image's hue, converted with fromPercent and 0..360
 * bounds. Changes from the user and from code are treated alike.
 */
package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.ImageStickerView;

/**
 * Turns the selected image's hues by the bar's percentage of a full turn.
 */
public class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public HueSeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ImageStickerView view = activity.selectedImageView;
        // With no image selected the change is dropped, and nothing is kept to apply later.
        if (view != null) {
            view.setHue(activity.fromPercent(progress, 0.0F, 360.0F));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
