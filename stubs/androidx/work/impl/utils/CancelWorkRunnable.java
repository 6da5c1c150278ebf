// Stand-in for WorkManager's CancelWorkRunnable: cancels the work with a tag, or all work
package androidx.work.impl.utils;

import androidx.work.impl.WorkManagerImpl;

public abstract class CancelWorkRunnable implements Runnable {
    public static CancelWorkRunnable forTag(String tag, WorkManagerImpl workManager) {
        return new CancelWorkRunnable() {
            @Override
            public void run() {
                workManager.cancel(tag);
            }
        };
    }

    public static CancelWorkRunnable forAll(WorkManagerImpl workManager) {
        return new CancelWorkRunnable() {
            @Override
            public void run() {
                workManager.cancel(null);
            }
        };
    }
}
