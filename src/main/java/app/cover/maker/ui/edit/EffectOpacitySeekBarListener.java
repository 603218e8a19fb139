/*
 * Each progress change recomputes the effect paint alpha with fromPercent and 0..255 bounds, cast
 * to int. It is set on the canvas view at once, whether the change came from the user or from
 * code.
 */
package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Sets the effect overlay's alpha (0..255) from the bar's percentage.
 */
public class EffectOpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public EffectOpacitySeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.canvasView.setAlphaPaint((int) activity.fromPercent(progress, 0.0F, 255.0F));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
