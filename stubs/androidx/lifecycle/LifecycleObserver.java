// Stand-in for androidx.lifecycle's LifecycleObserver: a marker interface.
package androidx.lifecycle;

public interface LifecycleObserver {
}
