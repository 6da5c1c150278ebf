/*
 * Builds the datatransport SwitchingProvider twice from fixed providers and checks where each
 * argument lands. With id 0, get returns a TransportRuntime whose five fields hold the five
 * arguments in order. With any other id, get returns a DefaultScheduler filled the same way, and a
 * fresh instance on each call. Every check is on which exact object ends up in which field.
 */
package providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

/** The datatransport provider builds its runtime (id 0) or its scheduler (any other id). */
public class SwitchingProviderTest {
    /**
     * Every get returns the same instance, so the checks below compare the very objects passed in.
     */
    private static Provider of(Object value) {
        return () -> value;
    }

    @Test
    public void buildsRuntimeOrSchedulerById() {
        // Empty anonymous implementations give each slot a distinct object; only their placement
        // matters.
        Clock eventClock = new Clock() { };
        Clock uptimeClock = new Clock() { };
        Scheduler scheduler = new Scheduler() { };
        Uploader uploader = (context, attempt) -> { };
        WorkInitializer initializer = new WorkInitializer() { };
        // The third argument is a Factory here and a lambda below; the scheduler reaches the
        // runtime through its get.
        Factory schedulerFactory = () -> scheduler;
        TransportRuntime runtime = (TransportRuntime) new SwitchingProvider(of(eventClock), of(uptimeClock),
                schedulerFactory, of(uploader), of(initializer), 0).get();
        // The argument order maps to eventClock, uptimeClock, scheduler, uploader and
        // workInitializer, in that order.
        assertEquals(List.of(eventClock, uptimeClock, scheduler, uploader, initializer), List.of(runtime.eventClock,
                runtime.uptimeClock, runtime.scheduler, runtime.uploader, runtime.workInitializer));

        // Runs each task on the calling thread.
        Executor executor = Runnable::run;
        BackendRegistry backends = new BackendRegistry() { };
        WorkScheduler workScheduler = new WorkScheduler() { };
        EventStore store = new EventStore() { };
        SynchronizationGuard guard = new SynchronizationGuard() { };
        SwitchingProvider provider = new SwitchingProvider(of(executor), of(backends), () -> workScheduler,
                of(store), of(guard), 7); // any id but 0
        DefaultScheduler built = (DefaultScheduler) provider.get();
        assertEquals(List.of(executor, backends, workScheduler, store, guard), List.of(built.executor,
                built.backendRegistry, built.workScheduler, built.eventStore, built.guard));
        // Two calls on one provider give distinct objects, so nothing is cached for this id.
        assertTrue(built != provider.get()); // a new one each time
    }
}
