// Stand-in for WorkManager's OneTimeWorkRequest under its R8 name (a_2 = its Builder)
package androidx.work;

public final class m_2 extends OneTimeWorkRequest {
    m_2(a_2 builder) {
        super(builder);
    }

    public static final class a_2 extends OneTimeWorkRequest.Builder {
        public a_2(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @Override
        public m_2 a() {
            return new m_2(this);
        }
    }
}
