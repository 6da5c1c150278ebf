// Stand-in for WorkManager's WorkRequest: a worker class with its delay, input and tags
package androidx.work;

import androidx.work.impl.model.WorkSpec;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    public final WorkSpec spec;
    public final Set<String> tags;

    protected WorkRequest(Builder<?, ?> builder) {
        // Shares the builder's spec and has no UUID; WorkManager's build() gives the builder a
        // fresh spec copy.
        spec = builder.workSpec;
        tags = new HashSet<>(builder.tags);
    }

    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequest> {
        public final WorkSpec workSpec;
        public final Set<String> tags = new HashSet<>();

        protected Builder(Class<? extends ListenableWorker> workerClass) {
            workSpec = new WorkSpec(workerClass.getName());
            tags.add(workerClass.getName());
        }

        public final B setInitialDelay(long duration, TimeUnit unit) {
            workSpec.initialDelay = unit.toMillis(duration);
            return getThis();
        }

        public abstract W build();

        abstract B getThis();
    }
}
