/*
 * Runs as a WorkManager worker that checks whether this app's wallpaper is the active one and only
 * then asks the wallpaper service to schedule analytics.
 */
package com.drareza.ornmntl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Runs {@link OrnmntlWallpaperService#scheduleAnalytics(Context)} while the wallpaper is active.
 */
public class WallpaperIsONAnalyticsEventWorker extends Worker {

    public WallpaperIsONAnalyticsEventWorker(@NonNull Context context,
                                             @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final Result doWork() {
        if (OrnmntlWallpaperService.isOwnWallpaperActive(getApplicationContext())) {
            OrnmntlWallpaperService.scheduleAnalytics(getApplicationContext());
        }

        // Success is returned in both branches, so an inactive wallpaper is not treated as a
        // failed run.
        return Result.success();
    }
}
