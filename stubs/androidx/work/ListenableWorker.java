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

    public final Data getInputData() {
        return params.inputData;
    }

    /** The outcome of a run. */
    public abstract static class Result {
        Result() {
        }

        /**
         * Only success exists here; WorkManager's Result also has retry and failure factories.
         */
        public static Result success() {
            return new Success();
        }

        public static final class Retry extends Result {
        }

        public static final class Success extends Result {
        }
    }
}
