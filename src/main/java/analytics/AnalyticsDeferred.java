/*
 * Holds the breadcrumb source and event logger used until an analytics connector is available,
 * plus a list for listeners. The constructor installs a DisabledBreadcrumbSource and an e_2
 * instance as the two bridges. It then registers an AnalyticsReadyHandler wrapping this object, to
 * be called once the deferred connector appears.
 */
package analytics;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.crashlytics.AnalyticsReadyHandler;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.inject.Deferred;

import java.util.ArrayList;

public final class AnalyticsDeferred {

    /**
     * The argument must be an OptionalProvider; any other Deferred makes the cast throw
     * ClassCastException.
     */
    public AnalyticsDeferred(final Deferred<AnalyticsConnector> deferredAnalyticsProvider) {
        this.fallbackBridge = new DisabledBreadcrumbSource();
        this.pendingListeners = new ArrayList<>();
        this.primaryBridge = new com.vungle.warren.utility.e_2();

        ((OptionalProvider) deferredAnalyticsProvider).whenAvailable(new AnalyticsReadyHandler(this));
    }

    /**
     * Volatile, so a bridge replaced on one thread is seen by readers on others without locking.
     */
    public volatile BreadcrumbSource fallbackBridge;
    public final ArrayList pendingListeners;
    public volatile AnalyticsEventLogger primaryBridge;
}
