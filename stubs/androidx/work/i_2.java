// Stand-in for an R8-merged SDK base class (not WorkManager's): the task base of ApiTask and the URL slot cache base of Registry
package androidx.work;

import java.net.URL;

import app.ad.Slot;
import app.ad.TaskParams;

public class i_2 {
    /** Runs the task with its parameters. */
    public Object b(TaskParams params) {
        throw new UnsupportedOperationException(getClass().getName() + " is not a task");
    }

    /** Returns the slot for a URL, creating it when asked. */
    public Slot c(URL key, boolean create) {
        throw new UnsupportedOperationException(getClass().getName() + " is not a slot cache");
    }
}
