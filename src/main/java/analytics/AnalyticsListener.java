/*
 * Receives analytics connector messages and logs each one at verbose level. It then passes the
 * event name and parameters to one of two receivers, chosen by the parameters' origin.
 */
package analytics;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

import java.util.Locale;

public final class AnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {

    public final void onMessageTriggered(final int id, final Bundle message) {
        final String messageStr =  String.format(
                Locale.US, "Analytics listener received message. ID: %d, Extras: %s", id, message);
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", messageStr, null);
        }
        // A null message prints as null above but throws NullPointerException here; a message
        // without a name is dropped.
        final String eventName = message.getString("name");
        if (eventName == null) return;
        Bundle params = message.getBundle("params");
        // Missing params become an empty bundle, which has no origin and so goes to the fallback
        // receiver.
        if (params == null) {
            params = new Bundle();
        }

        AnalyticsEventReceiver destination = null;
        // Only an origin of exactly clx selects the crashlytics receiver; if the chosen receiver
        // is unset, the event is discarded.
        if ("clx".equals(params.getString("_o"))) {
            destination = this.crashlyticsListener;
        } else {
            destination = this.fallbackListener;
        }
        if (destination != null) {
            destination.onEvent(params, eventName);
        }
    }

    public AnalyticsEventReceiver crashlyticsListener;
    public AnalyticsEventReceiver fallbackListener;
}
