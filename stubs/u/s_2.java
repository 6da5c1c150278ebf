// Stand-in for androidx.core's NotificationManagerCompat (renamed), with its side-channel task (a_2) and
// manager (c_2).
package u;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class s_2 {
    /** Guards the creation of g. */
    public static final Object f = new Object();
    public static c_2 g;

    public final NotificationManager b_4;

    public s_2(Context context) {
        b_4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** areNotificationsEnabled */
    public boolean a() {
        return b_4.areNotificationsEnabled();
    }

    /** NotifyTask: one notification for the side-channel listeners. */
    public static class a_2 {
        final String packageName;
        final int id;
        final Notification notification;

        public a_2(String packageName, int id, Notification notification) {
            this.packageName = packageName;
            this.id = id;
            this.notification = notification;
        }
    }

    /** SideChannelManager: hands queued tasks (message 0) to the side-channel listener services. */
    public static class c_2 {
        public final Handler c;

        public c_2(Context context) {
            // No side-channel listener service (API 19 and older) exists on this host, so a queued task has
            // no one to go to.
            c = new Handler(Looper.getMainLooper(), message -> message.what == 0);
        }
    }
}
