// Stand-in for the SDK's identity (version and API key), set when the SDK starts
package app.ad;

public final class SdkConfig {
    public static volatile SdkConfig instance;

    public final String sdkVersion;
    public final String apiKey;

    public SdkConfig(String sdkVersion, String apiKey) {
        this.sdkVersion = sdkVersion;
        this.apiKey = apiKey;
    }
}
