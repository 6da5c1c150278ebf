// Stand-in for the Tapjoy SDK's placement manager
package sdk;

public final class PlacementManager {
    public static volatile boolean loggingEnabled;

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static TapjoyConfig createConfig(String name, String url, String key, boolean cached, boolean visible) {
        return new TapjoyConfig(name, url, key, cached, visible);
    }
}
