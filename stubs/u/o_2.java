// Stand-in for androidx.core's NotificationCompat.Builder (renamed): the fields the caller sets are turned
// into a platform Notification by a().
package u;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class o_2 {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context a;
    private final String channelId;
    /** Title, text, content intent, large icon, priority, visibility. */
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public Bitmap h;
    public int i;
    public int n;
    private n_2 style;
    /** Holds the small icon and the flags until build. */
    public final Notification q = new Notification();

    public o_2(Context context, String channelId) {
        a = context;
        this.channelId = channelId;
        q.when = System.currentTimeMillis();
    }

    /** limitCharSequenceLength */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** setAutoCancel(true) */
    public void c() {
        q.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    /** setStyle */
    public o_2 d(n_2 style) {
        this.style = style;
        return this;
    }

    /** build */
    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(a, channelId)
                .setWhen(q.when)
                .setSmallIcon(q.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setLargeIcon(h)
                .setPriority(i)
                .setVisibility(n)
                .setAutoCancel((q.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        return builder.build();
    }
}
