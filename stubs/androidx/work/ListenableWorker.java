// Stand-in for WorkManager's ListenableWorker: built by class name with (Context, WorkerParameters)
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters params;

    public ListenableWorker(Context appContext, WorkerParameters params) {
        this.appContext = appContext;
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final d_2 getInputData() {
        return params.inputData;
    }

    /** The outcome of a run; j_2.a_2 (with b_2 = retry, c_2 = success) is the same under its R8 name. */
    public abstract static class Result {
        Result() {
        }

        public static Result success() {
            return new j_2.a_2.c_2();
        }
    }
}
