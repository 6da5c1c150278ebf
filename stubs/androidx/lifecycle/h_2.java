// Stand-in for androidx.lifecycle's Lifecycle (renamed); b_2 is Lifecycle.Event.
package androidx.lifecycle;

public abstract class h_2 {
    public enum b_2 {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }
}
