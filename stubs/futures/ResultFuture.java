// Stand-in for androidx work's SettableFuture (renamed): set a value, or follow another future
package futures;

import async.CallbackFuture;

import java.util.concurrent.CompletableFuture;

public final class ResultFuture<T> extends CompletableFuture<T> {
    public boolean set(T value) {
        return complete(value);
    }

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
