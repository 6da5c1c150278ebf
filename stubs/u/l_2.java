// Stand-in for androidx.core's NotificationChannelCompat.Builder (renamed).
package u;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class l_2 {
    private final String id;
    /** The channel's user-visible name. */
    public CharSequence b;

    public l_2(String id) {
        this.id = id;
    }

    /** Builds the platform channel; there is none below API 26. */
    public NotificationChannel a() {
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }
        return new NotificationChannel(id, b, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
