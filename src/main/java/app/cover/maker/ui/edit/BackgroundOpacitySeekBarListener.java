package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.TextStickerView;

/**
 * Sets the opacity (0..255) of the selected text's background from the bar's percentage. A
 * progress that the text's value already gives (as updateSeekBars sets it) changes nothing.
 */
public class BackgroundOpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public BackgroundOpacitySeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextStickerView view = activity.selectedTextView;
        if (view != null && progress != (int) activity.toPercent(view.getAutoResizeTextView().getAlphaBackground(), 0.0F, 255.0F)) {
            view.getAutoResizeTextView().setAlphaBackground((int) activity.fromPercent(progress, 0.0F, 255.0F));
            view.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
