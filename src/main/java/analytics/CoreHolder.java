/*
 * Wraps a single CrashlyticsCore in a final public field so it can be passed around as one object.
 */
package analytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/**
 * Holds one core reference, fixed at construction and never null-checked.
 */
public final class CoreHolder {

    public CoreHolder(final CrashlyticsCore core) {
        this.core = core;
    }

    public final CrashlyticsCore core;
}
