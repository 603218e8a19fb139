package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.TextStickerView;

/**
 * Sets the selected text's opacity (0..255) from the bar's percentage. A progress that the text's
 * value already gives (as updateSeekBars sets it) changes nothing.
 */
public class TextOpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public TextOpacitySeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextStickerView view = activity.selectedTextView;
        if (view != null && progress != (int) activity.toPercent(view.getOpacity(), 0.0F, 255.0F)) {
            view.setOpacity((int) activity.fromPercent(progress, 0.0F, 255.0F));
            view.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
