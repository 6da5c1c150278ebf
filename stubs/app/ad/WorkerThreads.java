// Stand-in for the SDK's single background worker thread and its executor
package app.ad;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class WorkerThreads {
    /** The worker thread, once started. */
    public static final AtomicReference<Thread> threadSupplier = new AtomicReference<>();
    private static final ExecutorService service = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "ad-worker");
        thread.setDaemon(true);
        threadSupplier.set(thread);
        return thread;
    });
    public static final TaskExecutor executor = service::execute;
}
