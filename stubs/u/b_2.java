// Stand-in for androidx.core's ActivityCompat (renamed); b_3 holds its API 23 calls.
package u;

import android.app.Activity;

public class b_2 {
    public static class b_3 {
        /** shouldShowRequestPermissionRationale */
        public static boolean c(Activity activity, String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }
}
