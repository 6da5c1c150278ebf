/*
 * Checks a permission against this process's own pid and uid, so the answer is about this app,
 * whoever calls it.
 */
package compat;

import android.content.Context;
import android.os.Process;

public final class PermissionCompat {
    private PermissionCompat() {
    }

    // 0 (PERMISSION_GRANTED) when this process holds the permission.
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
