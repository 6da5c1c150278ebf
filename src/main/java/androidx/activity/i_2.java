package androidx.activity;

import com.drareza.ornmntl.OrnmntlWallpaperService;
import com.drareza.ornmntl.bgparts.BgPartTiltController;

import androidx.work.WorkManager;

public final class i_2 implements Runnable {
    public final Object target;
    public final int type;

    public i_2(Object target, int type) {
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
                if (OrnmntlWallpaperService.isOwnWallpaperActive(service)
                        && !WorkManager.getInstance(service).isPending("AnalyticsEventWorker")) {
                    OrnmntlWallpaperService.scheduleAnalytics(service);
                }
                return;
            default:
                // Type 11: retry after a missing magnetometer.
                ((BgPartTiltController) target).registerMagnetometer();
        }
    }
}
