// Stand-in for WorkManager's SettableFuture: set a value, or follow another future
package androidx.work.impl.utils.futures;

import async.CallbackFuture;

import java.util.concurrent.CompletableFuture;

public final class SettableFuture<T> extends CompletableFuture<T> {
    public boolean set(T value) {
        return complete(value);
    }

    /**
     * Unlike androidx, returns no boolean telling whether it took effect.
     */
    public void setFuture(CallbackFuture<? extends T> other) {
        other.whenComplete((value, error) -> {
            if (error != null) {
                completeExceptionally(error);
            } else {
                complete(value);
            }
        });
    }
}
