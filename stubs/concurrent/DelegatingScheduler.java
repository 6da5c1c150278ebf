// Stand-in for Firebase concurrent's DelegatingScheduledExecutorService (renamed): the executor it hands work to
package concurrent;

import java.util.concurrent.Executor;

public final class DelegatingScheduler {
    public final Executor executor;

    public DelegatingScheduler(Executor executor) {
        this.executor = executor;
    }
}
