// Stand-in for WorkManager's WorkManagerTaskExecutor (R8 name): the one thread that runs work and cancels
package t1;

import android.os.Handler;
import android.os.HandlerThread;

public final class b_2 {
    public final Handler handler;

    public b_2() {
        HandlerThread thread = new HandlerThread("WorkManager");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** executeOnTaskThread */
    public void a(Runnable task) {
        handler.post(task);
    }

    public void quit() {
        handler.getLooper().quit();
    }
}
