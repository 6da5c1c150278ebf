// Stand-in for Crashlytics' AnalyticsEventLogger (renamed)
package events;

public interface AnalyticsEventLogger {
}
