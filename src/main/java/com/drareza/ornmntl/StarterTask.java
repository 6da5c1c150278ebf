/*
 * Dispatches on type. 9 schedules the analytics work when this app's wallpaper is the active one
 * and no work named "AnalyticsEventWorker" is pending. Every other type re-registers the tilt
 * controller's magnetometer.
 */
package com.drareza.ornmntl;

import com.drareza.ornmntl.bgparts.BgPartTiltController;

import androidx.work.WorkManager;

/**
 * Type 9 starts the daily "WallpaperIsOn" chain when the wallpaper becomes visible; type 11 tries
 * again to register the tilt controller's magnetometer.
 */
public final class StarterTask implements Runnable {
    public final Object target;
    public final int type;

    public StarterTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 9:
                // Each time the set wallpaper becomes visible: starts the daily "WallpaperIsOn"
                // chain unless it is already waiting for its next run.
                OrnmntlWallpaperService.WallpaperEngine engine = (OrnmntlWallpaperService.WallpaperEngine) target;
                OrnmntlWallpaperService service = engine.getService();
                // The pending check keeps repeated visibility changes from scheduling a second
                // chain while one is waiting.
                if (OrnmntlWallpaperService.isOwnWallpaperActive(service)
                        && !WorkManager.getInstance(service).isPending("AnalyticsEventWorker")) {
                    OrnmntlWallpaperService.scheduleAnalytics(service);
                }
                return;
            // default takes every type other than 9, so the target must then be a
            // BgPartTiltController.
            default:
                // Type 11: retry after a missing magnetometer.
                ((BgPartTiltController) target).registerMagnetometer();
        }
    }
}
