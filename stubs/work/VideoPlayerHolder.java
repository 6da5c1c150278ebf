// Stand-in for WorkManager's WorkManagerImpl (renamed; i1.b0_2 is the same under its R8 name). Each enqueued
// worker is built by class name and run after its delay on the WorkManager thread. Delays run on
// SystemClock.uptimeMillis, so a Robolectric test moves them on with ShadowSystemClock.advanceBy.
package work;

import android.content.Context;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.WorkRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPlayerHolder {
    private static VideoPlayerHolder instance;

    private final Context context;
    /** The task executor (its R8 name is d). */
    public final t1.b_2 d = new t1.b_2();
    private final List<WorkRequest> pending = new ArrayList<>();

    protected VideoPlayerHolder(Context appContext) {
        context = appContext;
    }

    public static synchronized VideoPlayerHolder getInstance() {
        return instance;
    }

    /** One instance per application (each Robolectric test has its own). */
    public static synchronized VideoPlayerHolder getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            initialize(context, new Configuration(new Configuration.Builder()));
        }
        return instance;
    }

    public static synchronized void initialize(Context context, Configuration configuration) {
        if (instance != null) {
            instance.d.quit();
        }
        instance = new i1.b0_2(context.getApplicationContext());
    }

    public void enqueue(List<? extends WorkRequest> requests) {
        for (WorkRequest request : requests) {
            synchronized (pending) {
                pending.add(request);
            }
            d.handler.postAtTime(() -> run(request), request, SystemClock.uptimeMillis() + request.spec.initialDelay);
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

    /** Drops the work not yet run that has this tag, or all of it when tag is null. */
    public void cancel(String tag) {
        synchronized (pending) {
            for (Iterator<WorkRequest> it = pending.iterator(); it.hasNext(); ) {
                WorkRequest request = it.next();
                if (tag == null || request.tags.contains(tag)) {
                    it.remove();
                    d.handler.removeCallbacksAndMessages(request);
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
