// Stand-in for androidx.appcompat.app.AlertController: b_2 holds a dialog's parameters (AlertParams).
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {
    public static class b_2 {
        /** mTitle. */
        public CharSequence f;
        /** mPositiveButtonText and mPositiveButtonListener. */
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        /** mNegativeButtonText and mNegativeButtonListener. */
        public CharSequence l;
        public DialogInterface.OnClickListener n;
    }
}
