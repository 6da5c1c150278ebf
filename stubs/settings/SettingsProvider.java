// Stand-in for Crashlytics' SettingsProvider (renamed)
package settings;

public interface SettingsProvider {
}
