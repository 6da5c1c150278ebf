// Stand-in for the SDK's connect service client
package app.ad;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

public final class Connector {
    /** Connects by a GET of the service URL with the SDK key, publishing whether it answered 200. */
    public static class Monitor extends ConnectionMonitor {
        public final String serviceUrl;

        public Monitor(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        @Override
        public boolean connect(Context context, String name, Hashtable cfg, SendCallback callback) {
            // Without a key there is nothing to connect with: the loop ends.
            if (name == null || name.isEmpty()) return false;
            boolean ok;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(serviceUrl + "?sdk_key=" + URLEncoder.encode(name, "UTF-8")).openConnection();
                ok = conn.getResponseCode() == 200;
                conn.disconnect();
            } catch (IOException ex) {
                ok = false;
            }
            if (callback != null) {
                if (ok) callback.onSuccess();
                else callback.onFailure();
            }
            ConnectionStatus.observable.publish(ok);
            return true;
        }
    }
}
