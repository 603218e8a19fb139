package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.TextStickerView;

/**
 * Sets the selected text's border size, which the text view takes as a percentage of 0..50. A
 * progress that the text's value already gives (as updateSeekBars sets it) changes nothing.
 */
public class BorderSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public BorderSizeSeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextStickerView view = activity.selectedTextView;
        if (view != null && progress != (int) activity.toPercent(view.getAutoResizeTextView().getSizeStroke(), 0.0F, 50.0F)) {
            view.getAutoResizeTextView().setSizeStroke(progress);
            view.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
