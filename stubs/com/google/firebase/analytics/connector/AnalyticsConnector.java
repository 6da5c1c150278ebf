// Stand-in for Firebase's AnalyticsConnector
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    /**
     * Only listener registration is declared; Firebase's AnalyticsConnector also has logEvent and
     * setUserProperty.
     */
    void registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener);

    interface AnalyticsConnectorListener {
        void onMessageTriggered(int id, Bundle extras);
    }
}
