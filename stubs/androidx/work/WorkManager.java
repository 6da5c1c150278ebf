// Stand-in for WorkManager (its instance is a WorkManagerImpl). Each enqueued
// worker is built by class name and run after its delay on the WorkManager thread. Delays run on
// SystemClock.uptimeMillis, so a Robolectric test moves them on with ShadowSystemClock.advanceBy.
package androidx.work;

import android.content.Context;
import android.os.SystemClock;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final WorkManagerTaskExecutor workTaskExecutor = new WorkManagerTaskExecutor();
    private final List<WorkRequest> pending = new ArrayList<>();

    protected WorkManager(Context appContext) {
        context = appContext;
    }

    public static synchronized WorkManager getInstance() {
        return instance;
    }

    /** One instance per application (each Robolectric test has its own). */
    public static synchronized WorkManager getInstance(Context context) {
        // Builds a default instance when none exists or the application context differs, where
        // WorkManager throws unless the application supplies a Configuration.Provider, and never
        // replaces an instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            initialize(context, new Configuration(new Configuration.Builder()));
        }
        return instance;
    }

    public static synchronized void initialize(Context context, Configuration configuration) {
        // Stops and replaces a previous instance, where WorkManager throws IllegalStateException
        // on a second initialize.
        if (instance != null) {
            instance.workTaskExecutor.quit();
        }
        instance = new WorkManagerImpl(context.getApplicationContext());
    }

    public void enqueue(List<? extends WorkRequest> requests) {
        for (WorkRequest request : requests) {
            synchronized (pending) {
                pending.add(request);
            }
            workTaskExecutor.handler.postAtTime(() -> run(request), request, SystemClock.uptimeMillis() + request.spec.initialDelay);
        }
    }

    private void run(WorkRequest request) {
        synchronized (pending) {
            if (!pending.remove(request)) return;
        }
        try {
            Worker worker = (Worker) Class.forName(request.spec.workerClassName)
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.spec.input));
            worker.doWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WorkManagerTaskExecutor getWorkTaskExecutor() {
        return workTaskExecutor;
    }

    /** Drops the work not yet run that has this tag, or all of it when tag is null. */
    public void cancel(String tag) {
        synchronized (pending) {
            for (Iterator<WorkRequest> it = pending.iterator(); it.hasNext(); ) {
                WorkRequest request = it.next();
                if (tag == null || request.tags.contains(tag)) {
                    it.remove();
                    workTaskExecutor.handler.removeCallbacksAndMessages(request);
                }
            }
        }
    }

    /** Whether work with this tag is enqueued and not yet run. */
    public boolean isPending(String tag) {
        synchronized (pending) {
            for (WorkRequest request : pending) {
                if (request.tags.contains(tag)) return true;
            }
        }
        return false;
    }
}
