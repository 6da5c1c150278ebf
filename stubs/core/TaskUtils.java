// Stand-in for Crashlytics' Utils (renamed): its shared task executor (threads start only on first use)
package core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskUtils {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
