/*
 * Extends AdInfo with getters for duration, title, tracking URL and URL.
 */
package app.ad;

public interface AdMetadata extends AdInfo {
    int getDuration();

    String getTitle();

    String getTrackingUrl();

    String getUrl();
}
