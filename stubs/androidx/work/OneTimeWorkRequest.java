// Stand-in for WorkManager's OneTimeWorkRequest; m_2 is the same under its R8 name
package androidx.work;

public class OneTimeWorkRequest extends r_2 {
    protected OneTimeWorkRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends r_2.a_2 {
        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @Override
        public OneTimeWorkRequest a() {
            return new OneTimeWorkRequest(this);
        }
    }
}
