// Stand-in for Crashlytics' deferred-analytics handler (renamed): subscribes a listener once the connector exists
package com.google.firebase.crashlytics;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Deferred;

import analytics.AnalyticsDeferred;
import analytics.AnalyticsListener;

public final class AnalyticsReadyHandler implements Deferred.DeferredHandler<AnalyticsConnector> {
    public AnalyticsReadyHandler(AnalyticsDeferred owner) {
    }

    @Override
    public void handle(AnalyticsConnector connector) {
        connector.registerAnalyticsConnectorListener("clx", new AnalyticsListener());
    }
}
