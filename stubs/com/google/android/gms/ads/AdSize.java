// Stand-in for the Google Mobile Ads SDK's AdSize (anchored adaptive banner sizes)
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) { this.width = width; this.height = height; }

    /**
     * As documented for anchored adaptive banners: the 320x50 banner scaled to the width, but never taller than
     * 90 dp or 15% of the screen height, and never lower than 50 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(m.heightPixels / m.density);
        int height = Math.round(widthDp * 50f / 320f);
        height = Math.max(50, Math.min(height, Math.min(90, Math.round(screenHeightDp * 0.15f))));
        return new AdSize(widthDp, height);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
