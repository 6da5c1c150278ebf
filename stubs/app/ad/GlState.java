// Stand-in for the SDK's record of the GL thread and its surface view
package app.ad;

import android.opengl.GLSurfaceView;

import java.util.concurrent.atomic.AtomicReference;

public final class GlState {
    public static final AtomicReference<Thread> thread = new AtomicReference<>();
    public static final AtomicReference<GLSurfaceView> surfaceView = new AtomicReference<>();
}
