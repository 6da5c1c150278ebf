// Stand-in for Crashlytics' AnalyticsEventReceiver (this tree passes the params first)
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onEvent(Bundle params, String name);
}
