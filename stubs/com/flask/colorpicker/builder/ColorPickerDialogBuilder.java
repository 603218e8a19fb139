// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder: a dialog around a colour wheel.
package com.flask.colorpicker.builder;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    public final AlertDialog.Builder builder;
    /** Initial colours; the first one is selected when the dialog is built. */
    public final Integer[] initialColor = new Integer[5];
    public final ColorPickerView colorPickerView;

    public ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        colorPickerView = new ColorPickerView(context);
    }

    /**
     * No renderer or density is set here, so the wheel shows only the marker; the library's build
     * sets both.
     */
    public AlertDialog build() {
        if (initialColor[0] != null) {
            colorPickerView.setInitialColor(initialColor[0]);
        }
        AlertDialog dialog = builder.create();
        dialog.setView(colorPickerView);
        return dialog;
    }
}
