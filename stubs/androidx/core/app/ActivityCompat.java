// Stand-in for androidx.core's ActivityCompat; Api23Impl holds its API 23 calls.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static class Api23Impl {
        public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }
}
