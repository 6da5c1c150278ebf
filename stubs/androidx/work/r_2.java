// Stand-in for WorkManager's WorkRequest (R8 name): a worker class with its delay, input and tags
package androidx.work;

import androidx.work.impl.model.WorkSpec;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class r_2 {
    public final WorkSpec spec;
    public final Set<String> tags;

    protected r_2(a_2 builder) {
        spec = builder.b;
        tags = new HashSet<>(builder.c);
    }

    /** WorkRequest.Builder: b = work spec, c = tags, d = setInitialDelay, a = build. */
    public abstract static class a_2 {
        public final WorkSpec b;
        public final Set<String> c = new HashSet<>();

        protected a_2(Class<? extends ListenableWorker> workerClass) {
            b = new WorkSpec(workerClass.getName());
            c.add(workerClass.getName());
        }

        public final a_2 d(long duration, TimeUnit unit) {
            b.initialDelay = unit.toMillis(duration);
            return this;
        }

        public abstract r_2 a();
    }
}
