// Stand-in for androidx.lifecycle's LifecycleObserver (renamed): a marker interface.
package androidx.lifecycle;

public interface k_2 {
}
