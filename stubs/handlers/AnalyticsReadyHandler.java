// Stand-in for Crashlytics' deferred-analytics handler (renamed): subscribes a listener once the connector exists
package handlers;

import analytics.AnalyticsDeferred;
import analytics.AnalyticsListener;
import connector.AnalyticsConnector;
import com.google.firebase.inject.Deferred;

public final class AnalyticsReadyHandler implements Deferred.DeferredHandler<AnalyticsConnector> {
    public AnalyticsReadyHandler(AnalyticsDeferred owner) {
    }

    @Override
    public void handle(AnalyticsConnector connector) {
        connector.registerAnalyticsConnectorListener("clx", new AnalyticsListener());
    }
}
