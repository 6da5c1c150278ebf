// Stand-in for androidx concurrent's ListenableFuture (renamed)
package async;

import java.util.concurrent.CompletableFuture;

/**
 * Has no addListener(Runnable, Executor) as ListenableFuture declares, so callbacks go through
 * CompletableFuture.
 */
public class CallbackFuture<T> extends CompletableFuture<T> {
}
