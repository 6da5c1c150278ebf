// Stand-in for WorkManager's CancelWorkRunnable for a tag (R8 name)
package r1;

import work.VideoPlayerHolder;

public final class c_2 implements Runnable {
    private final VideoPlayerHolder workManager;
    private final String tag;

    public c_2(VideoPlayerHolder workManager, String tag) {
        this.workManager = workManager;
        this.tag = tag;
    }

    @Override
    public void run() {
        workManager.cancel(tag);
    }
}
