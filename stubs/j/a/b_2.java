// Stand-in for pub.devrel.easypermissions.EasyPermissions.
package j.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class b_2 {
    /** hasPermissions: true when every permission is granted. */
    public static boolean a(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
