// Stand-in for Android 16's WallpaperDescription, which android-all 15 lacks: Robolectric 4.18.1's
// ShadowWallpaperManager names it in its methods, so without it WallpaperManager cannot load under SDK 35.
package android.app.wallpaper;

/**
 * Holds no state and no methods, so it only has to resolve by name.
 */
public final class WallpaperDescription {
}
