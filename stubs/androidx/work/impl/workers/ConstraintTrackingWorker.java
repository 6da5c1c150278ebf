// Stand-in for WorkManager's ConstraintTrackingWorker (fields renamed): its lock, constraints-unmet flag and result future
package androidx.work.impl.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.j_2;

import futures.ResultFuture;

public final class ConstraintTrackingWorker extends ListenableWorker {
    public final Object c = new Object();
    public volatile boolean d;
    public final ResultFuture<j_2.a_2> e = new ResultFuture<>();

    public ConstraintTrackingWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }
}
