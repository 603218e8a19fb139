// Stand-in for androidx.appcompat.app.AlertDialog, with its Builder (a_2).
package c.b.k;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class k_2 extends AlertDialog {
    public k_2(Context context) {
        super(context);
    }

    public static class a_2 {
        public final Context context;
        /** P: the parameters create() applies. */
        public final AlertController.b_2 a = new AlertController.b_2();

        public a_2(Context context) {
            this.context = context;
        }

        public k_2 create() {
            k_2 dialog = new k_2(context);
            dialog.setTitle(a.f);
            if (a.i != null) {
                dialog.setButton(BUTTON_POSITIVE, a.i, a.k);
            }
            if (a.l != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.l, a.n);
            }
            return dialog;
        }
    }
}
