package b.h.b;

import android.app.Activity;

/**
 * Stand-in for androidx core's activity helper, which no registry here serves: asks the activity
 * for the permissions, so the answer comes back to its onRequestPermissionsResult.
 */
public class a {
    public static void c(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
