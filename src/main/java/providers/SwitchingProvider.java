/*
 * Factory that builds one of two transport objects from five injected providers, chosen by a
 * switch id fixed at construction. Each get call runs the providers' get methods in constructor
 * order. It then constructs a new TransportRuntime or DefaultScheduler from the results, so this
 * class keeps no built instance.
 */
package providers;

import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SwitchingProvider implements Factory {
    /**
     * Id 0 builds a TransportRuntime; every other value, negative ones included, takes the
     * DefaultScheduler branch.
     */
    public final int switchId;

    /**
     * The third argument is typed as Factory but is stored and used as a plain Provider. The
     * caller must order all five to match the constructor arguments of the selected branch.
     */
    public SwitchingProvider(Provider provider1, Provider provider2, Factory provider3, Provider provider4, Provider provider5, int switchId) {
        this.switchId = switchId;
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
        this.provider5 = provider5;
    }

    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;
    public final Provider provider5;

    @Override
    public final Object get() {
        // switchId selects which of the two bindings this provider builds
        switch (switchId) {
            case 0:
                // The first two providers must both yield Clock values. A provider returning the
                // wrong type fails with ClassCastException only when get is called, not at
                // construction.
                return new TransportRuntime(
                        (Clock) provider1.get(),
                        (Clock) provider2.get(),
                        (Scheduler) provider3.get(),
                        (Uploader) provider4.get(),
                        (WorkInitializer) provider5.get()
                );
            default:
                // For example, switchId 1 reads an Executor, BackendRegistry, WorkScheduler,
                // EventStore and SynchronizationGuard from providers one to five.
                return new DefaultScheduler(
                        (Executor) provider1.get(),
                        (BackendRegistry) provider2.get(),
                        (WorkScheduler) provider3.get(),
                        (EventStore) provider4.get(),
                        (SynchronizationGuard) provider5.get()
                );
        }
    }
}
