// Stand-in for androidx.core.app.ActivityCompat.
package c.i.d;

import android.app.Activity;

public class a_2 {
    /** requestPermissions. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
