package analytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsController;

/**
 * Holds one controller reference, fixed at construction and never null-checked.
 */
public final class ControllerHolder {

    public ControllerHolder(final CrashlyticsController controller) {
        this.controller = controller;
    }

    public final CrashlyticsController controller;
}
