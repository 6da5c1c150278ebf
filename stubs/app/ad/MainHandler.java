// Stand-in for the SDK's shared main-looper Handler
package app.ad;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    private static Handler handler;

    public static synchronized Handler get() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
        return handler;
    }
}
