// Stand-in for an unidentified library's updater (a type with one call here)
package app.wallpaper;

public interface Updater {
    void update(boolean force);
}
