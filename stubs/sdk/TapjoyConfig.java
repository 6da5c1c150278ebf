// Stand-in for the Tapjoy SDK's placement configuration
package sdk;

import android.content.Context;

public final class TapjoyConfig {
    public final String name;
    public final String url;
    public final String key;
    public final boolean cached;
    public final boolean visible;
    public final Data data = new Data();
    public boolean enabled = true;
    public Context context;

    TapjoyConfig(String name, String url, String key, boolean cached, boolean visible) {
        this.name = name;
        this.url = url;
        this.key = key;
        this.cached = cached;
        this.visible = visible;
    }

    public static final class Data {
        public String source;
    }
}
