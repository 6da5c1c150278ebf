/*
 * Dispatches on taskId: only 16 does anything, calling registerAccelerometer on a target that must
 * then be a BgPartTiltController. Any other id returns without effect.
 */
package app.wallpaper;

import com.drareza.ornmntl.bgparts.BgPartTiltController;

/**
 * A task posted for later on the given target. Case 16 retries the tilt controller's
 * accelerometer, which posts this again while the sensor is still missing.
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final int taskId;

    public DelayedTask(Object target, int taskId) {
        this.target = target;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 16:
                ((BgPartTiltController) target).registerAccelerometer();
                return;
        }
    }
}
