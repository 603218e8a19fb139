// Stand-in for the positive-button listener of com.flask.colorpicker.builder.ColorPickerDialogBuilder: hands the picked colour on.
package e.e.a.j;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnClickListener {
    public final c_2 builder;
    public final a_2 listener;

    public b_2(c_2 builder, a_2 listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color = builder.c.getSelectedColor();
        listener.onClick(dialog, color, new Integer[] {color});
    }
}
