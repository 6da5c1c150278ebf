// Stand-in for Firebase concurrent's CustomThreadFactory (renamed): priority and policy for its threads
package concurrent;

import android.os.StrictMode;

public final class PriorityThreadFactory {
    public final int threadPriority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityThreadFactory(int threadPriority, StrictMode.ThreadPolicy threadPolicy) {
        this.threadPriority = threadPriority;
        this.threadPolicy = threadPolicy;
    }
}
