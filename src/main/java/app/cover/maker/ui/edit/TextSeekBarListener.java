/*
 * Handles changes for every text style seek bar; each subclass supplies only the range and two
 * accessors. On each progress event it reads the selected text's value through getter and converts
 * it to a bar position on min..max. It calls setter only when the bar has moved away from that
 * position.
 */
package app.cover.maker.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.ui.view.AutoResizeTextView;
import app.cover.maker.ui.view.TextStickerView;

import java.util.function.ObjIntConsumer;
import java.util.function.ToDoubleFunction;

/**
 * Sets a value of the selected text from the bar's progress. A progress that the text's value on
 * min..max already gives (as updateSeekBars sets it) changes nothing, so selecting a text does not
 * round its value down a step.
 */
public class TextSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;
    public final float min;
    public final float max;
    /**
     * Reads the value the bar shows, in the units that min and max are given in.
     */
    public final ToDoubleFunction<AutoResizeTextView> getter;
    /**
     * Receives the bar's raw progress; each subclass decides how to turn it into the text's value.
     */
    public final ObjIntConsumer<AutoResizeTextView> setter;

    public TextSeekBarListener(EditActivity activity, float min, float max, ToDoubleFunction<AutoResizeTextView> getter,
                               ObjIntConsumer<AutoResizeTextView> setter) {
        this.activity = activity;
        this.min = min;
        this.max = max;
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextStickerView view = activity.selectedTextView;
        // fromUser is not checked, so a programmatic setProgress also reaches the setter unless it
        // equals the text's current position. The int cast truncates that position. With no text
        // selected the event is ignored.
        if (view != null && progress != (int) activity.toPercent((float) getter.applyAsDouble(view.getAutoResizeTextView()), min, max)) {
            setter.accept(view.getAutoResizeTextView(), progress);
            // The layer is redrawn as well as the text view, because the layer draws the text
            // itself.
            view.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
