// Stand-in for WorkManager's WorkManagerTaskExecutor: the one thread that runs work and cancels
package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.HandlerThread;

public final class WorkManagerTaskExecutor {
    public final Handler handler;

    public WorkManagerTaskExecutor() {
        HandlerThread thread = new HandlerThread("WorkManager");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void executeOnTaskThread(Runnable task) {
        handler.post(task);
    }

    public void quit() {
        handler.getLooper().quit();
    }
}
