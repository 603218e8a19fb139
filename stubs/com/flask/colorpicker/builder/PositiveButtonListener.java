// Stand-in for the positive-button listener of com.flask.colorpicker.builder.ColorPickerDialogBuilder: hands the picked colour on.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public class PositiveButtonListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialogBuilder builder;
    public final ColorPickerClickListener listener;

    public PositiveButtonListener(ColorPickerDialogBuilder builder, ColorPickerClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color = builder.colorPickerView.getSelectedColor();
        // The library passes every slot colour as allColors; here, only the picked one.
        listener.onClick(dialog, color, new Integer[] {color});
    }
}
