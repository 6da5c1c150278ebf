// Stand-in for androidx.lifecycle's Lifecycle (renamed); b_2 is Lifecycle.Event.
package androidx.lifecycle;

public abstract class h_2 {
    public enum b_2 {
        ON_DESTROY
    }
}
