// Stand-in for WorkManager's CancelWorkRunnable for all work (R8 name)
package r1;

import work.VideoPlayerHolder;

public final class e_2 implements Runnable {
    private final VideoPlayerHolder workManager;

    public e_2(VideoPlayerHolder workManager) {
        this.workManager = workManager;
    }

    @Override
    public void run() {
        workManager.cancel(null);
    }
}
