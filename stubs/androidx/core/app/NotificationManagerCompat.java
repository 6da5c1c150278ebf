// Stand-in for androidx.core's NotificationManagerCompat, with its side-channel NotifyTask and
// SideChannelManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NotificationManagerCompat {
    /** Guards the creation of sSideChannelManager. */
    public static final Object sSideChannelLock = new Object();
    public static SideChannelManager sSideChannelManager;

    public final NotificationManager mNotificationManager;

    public NotificationManagerCompat(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public boolean areNotificationsEnabled() {
        return mNotificationManager.areNotificationsEnabled();
    }

    /** One notification for the side-channel listeners. */
    public static class NotifyTask {
        final String packageName;
        final int id;
        final Notification notification;

        public NotifyTask(String packageName, int id, Notification notification) {
            this.packageName = packageName;
            this.id = id;
            this.notification = notification;
        }
    }

    /** Hands queued tasks (message 0) to the side-channel listener services. */
    public static class SideChannelManager {
        public final Handler mHandler;

        public SideChannelManager(Context context) {
            // No side-channel listener service (API 19 and older) exists on this host, so a queued task has
            // no one to go to.
            mHandler = new Handler(Looper.getMainLooper(), message -> message.what == 0);
        }
    }
}
