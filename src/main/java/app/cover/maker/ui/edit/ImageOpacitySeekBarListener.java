/*
 * Each change of the bar becomes an int alpha through fromPercent with 0..255 bounds. It is
 * applied to whichever image the editor has selected at that moment.
 */
package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.ImageStickerView;

/**
 * Sets the selected image's opacity (0..255) from the bar's percentage.
 */
public class ImageOpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public ImageOpacitySeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ImageStickerView view = activity.selectedImageView;
        // Skipped when no image is selected, so the value is not stored anywhere.
        if (view != null) {
            view.setOpacity((int) activity.fromPercent(progress, 0.0F, 255.0F));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
