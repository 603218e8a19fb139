// Stand-in for androidx.appcompat.app.AlertController: AlertParams holds a dialog's parameters.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {
    /**
     * Unlike androidx's AlertParams, this one has no Context constructor and holds only a title
     * and two buttons.
     */
    public static class AlertParams {
        public CharSequence mTitle;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
    }
}
