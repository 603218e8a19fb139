// Stand-in for androidx.appcompat.app.AlertDialog, with its Builder.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final Context context;
        /** The parameters create() applies. */
        public final AlertController.AlertParams P = new AlertController.AlertParams();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Applies only the title and the two buttons, while androidx's create() also sets
         * cancelability and the dialog's other listeners.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(P.mTitle);
            if (P.mPositiveButtonText != null) {
                dialog.setButton(BUTTON_POSITIVE, P.mPositiveButtonText, P.mPositiveButtonListener);
            }
            if (P.mNegativeButtonText != null) {
                dialog.setButton(BUTTON_NEGATIVE, P.mNegativeButtonText, P.mNegativeButtonListener);
            }
            return dialog;
        }
    }
}
