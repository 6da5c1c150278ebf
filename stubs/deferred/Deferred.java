// Stand-in for Firebase components' Deferred (renamed)
package deferred;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(T value);
    }
}
