// Stand-in for WorkManager's WorkSpec (R8 field names: e = input data, o = minimum retention)
package androidx.work.impl.model;

import androidx.work.d_2;

import java.util.Collections;

public final class WorkSpec {
    public final String workerClassName;
    public long initialDelay;
    public d_2 e = new d_2(Collections.emptyMap());
    public long o;

    public WorkSpec(String workerClassName) {
        this.workerClassName = workerClassName;
    }
}
