// Stand-in for Crashlytics' Utils: its shared task executor (threads start only on first use)
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Utils {
    public static final ExecutorService TASK_CONTINUATION_EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();
}
