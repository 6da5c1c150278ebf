package analytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/**
 * Holds one controller reference, fixed at construction and never null-checked.
 */
public final class ControllerHolder {

    public ControllerHolder(final CrashlyticsCore controller) {
        this.controller = controller;
    }

    public final CrashlyticsCore controller;
}
