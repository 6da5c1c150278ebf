// Stand-in for androidx.lifecycle's Lifecycle and its Event.
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        /**
         * Only ON_DESTROY exists here; androidx defines every lifecycle event.
         */
        ON_DESTROY
    }
}
