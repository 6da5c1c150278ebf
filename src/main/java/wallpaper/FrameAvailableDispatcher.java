/*
 * Forwards each SurfaceTexture frame-available callback by posting one fixed runnable to a
 * handler, so that work runs on the handler's thread rather than the thread raising the callback.
 */
package wallpaper;

import android.graphics.SurfaceTexture;
import android.os.Handler;

public final class FrameAvailableDispatcher implements SurfaceTexture.OnFrameAvailableListener {

    public FrameAvailableDispatcher(final android.os.Handler renderHandler, final Runnable requestRenderTask) {
        this.handler = renderHandler;
        this.callback = requestRenderTask;
    }

    public final android.os.Handler handler;
    public final Runnable callback;

    @Override
    public final void onFrameAvailable(SurfaceTexture t) {
        this.handler.post(callback);
    }
}
