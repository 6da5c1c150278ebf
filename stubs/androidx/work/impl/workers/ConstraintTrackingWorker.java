// Stand-in for WorkManager's ConstraintTrackingWorker: its lock, constraints-unmet flag and result future
package androidx.work.impl.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import androidx.work.impl.utils.futures.SettableFuture;

public final class ConstraintTrackingWorker extends ListenableWorker {
    public final Object lock = new Object();
    public volatile boolean areConstraintsUnmet;
    public final SettableFuture<Result> future = new SettableFuture<>();

    public ConstraintTrackingWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }
}
