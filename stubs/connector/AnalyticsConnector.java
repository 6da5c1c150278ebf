// Stand-in for Firebase's AnalyticsConnector (renamed)
package connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void registerAnalyticsConnectorListener(String origin, ConnectorListener listener);

    interface ConnectorListener {
        void handleMessage(int id, Bundle extras);
    }
}
