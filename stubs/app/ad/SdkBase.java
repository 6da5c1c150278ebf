// Stand-in for the ad SDK's shared base class: the task base of ApiTask and the URL slot cache base of Registry
package app.ad;

import java.net.URL;

public class SdkBase {
    /** Runs the task with its parameters. */
    public Object run(TaskParams params) {
        throw new UnsupportedOperationException(getClass().getName() + " is not a task");
    }

    /** Returns the slot for a URL, creating it when asked. */
    public Slot slotFor(URL key, boolean create) {
        throw new UnsupportedOperationException(getClass().getName() + " is not a slot cache");
    }
}
