// Stand-in for Crashlytics' CrashlyticsReport (renamed; a type argument only here)
package player;

public final class VideoPlayerHolder {
}
