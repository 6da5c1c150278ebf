// Stand-in for Crashlytics' AnalyticsEventReceiver (renamed; this tree passes the params first)
package events;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onEvent(Bundle params, String name);
}
