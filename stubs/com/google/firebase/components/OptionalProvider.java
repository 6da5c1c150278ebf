// Stand-in for Firebase components' OptionalProvider: runs handlers once its value is set
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;

import java.util.ArrayList;
import java.util.List;

public final class OptionalProvider<T> implements Deferred<T> {
    private final List<DeferredHandler<T>> pending = new ArrayList<>();
    private T value;

    public void whenAvailable(DeferredHandler<T> handler) {
        T current;
        synchronized (this) {
            current = value;
            if (current == null) {
                pending.add(handler);
                return;
            }
        }
        handler.handle(current);
    }

    /**
     * A second call replaces the value here, while Firebase's OptionalProvider throws when set
     * twice.
     */
    public void set(T newValue) {
        List<DeferredHandler<T>> toRun;
        synchronized (this) {
            value = newValue;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (DeferredHandler<T> handler : toRun) {
            handler.handle(newValue);
        }
    }
}
