// Stand-in for the SDK's executor that posts to a Handler
package app.ad;

import android.os.Handler;

public final class HandlerExecutor implements TaskExecutor {
    private final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
