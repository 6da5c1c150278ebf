package analytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CommitReportTask;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.TaskForwarder;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * When commitReport is set, queues a commit-report task on the core's crash handler executor.
 * Returns null in every case.
 */
public final class CrashReportCallable implements Callable {
    public CrashReportCallable(final boolean commitReport, final CrashlyticsCore core, final SettingsProvider reportSettings) {
        this.commitReport = commitReport;
        this.core = core;
        this.reportSettings = reportSettings;
    }

    public final boolean commitReport;
    public final CrashlyticsCore core;
    public final SettingsProvider reportSettings;

    @Override
    public final Object call() throws Exception {
        if (this.commitReport) {
            final CommitReportTask commitTask = new CommitReportTask(this.core, this.reportSettings);
            final ExecutorService ioExecutor = Utils.TASK_CONTINUATION_EXECUTOR_SERVICE;
            final TaskCompletionSource webTask = new TaskCompletionSource();
            // The forwarder pairs the commit task with webTask's completion source. It runs on the
            // crash handler executor, not on the calling thread.
            final TaskForwarder intermediateTask = new TaskForwarder(commitTask, webTask);
            this.core.crashHandlerExecutor.execute(intermediateTask);
            // getTask() does not block, so call() returns without waiting for the commit.
            webTask.getTask();
        }
        return null;
    }
}
