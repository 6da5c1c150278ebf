// Stand-in for androidx.core's NotificationChannelCompat.
package androidx.core.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class NotificationChannelCompat {
    private final String mId;
    /** The channel's user-visible name. */
    public CharSequence mName;

    public NotificationChannelCompat(String id) {
        mId = id;
    }

    /** Builds the platform channel; there is none below API 26. */
    public NotificationChannel getNotificationChannel() {
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }
        // Importance is fixed at default here; androidx uses the compat's own importance.
        return new NotificationChannel(mId, mName, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
