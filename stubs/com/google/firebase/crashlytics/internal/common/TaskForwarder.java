// Stand-in for Crashlytics' Utils.callTask runnable (renamed): runs the task and completes the source with its outcome
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskForwarder implements Runnable {
    private final CommitReportTask task;
    private final TaskCompletionSource source;

    public TaskForwarder(CommitReportTask task, TaskCompletionSource source) {
        this.task = task;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.trySetResult(task.call());
        } catch (Exception e) {
            source.trySetException(e);
        }
    }
}
