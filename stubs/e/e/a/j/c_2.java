// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder: a dialog around a colour wheel.
package e.e.a.j;

import android.content.Context;

import c.b.k.k_2;

public class c_2 {
    /** The dialog builder. */
    public final k_2.a_2 a_5;
    /** Initial colours; the first one is selected when the dialog is built. */
    public final Integer[] n = new Integer[5];
    /** The colour wheel. */
    public final e.e.a.c_2 c;

    public c_2(Context context) {
        a_5 = new k_2.a_2(context);
        c = new e.e.a.c_2(context);
    }

    /** build. */
    public k_2 a() {
        if (n[0] != null) {
            c.setInitialColor(n[0]);
        }
        k_2 dialog = a_5.create();
        dialog.setView(c);
        return dialog;
    }
}
