// Stand-in for WorkManager's ListenableWorker under its R8 name: holds Result (a_2) and its kinds
package androidx.work;

public final class j_2 {
    public abstract static class a_2 extends ListenableWorker.Result {
        /** Result.retry() */
        public static final class b_2 extends a_2 {
        }

        /** Result.success() */
        public static final class c_2 extends a_2 {
        }
    }
}
