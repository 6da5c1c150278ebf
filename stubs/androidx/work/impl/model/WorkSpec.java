// Stand-in for WorkManager's WorkSpec: the worker class, its delay, input data and minimum retention
package androidx.work.impl.model;

import androidx.work.Data;

import java.util.Collections;

public final class WorkSpec {
    public final String workerClassName;
    public long initialDelay;
    public Data input = new Data(Collections.emptyMap());
    public long minimumRetentionDuration;

    public WorkSpec(String workerClassName) {
        this.workerClassName = workerClassName;
    }
}
