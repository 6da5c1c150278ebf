// Stand-in for AppLovin's ExoPlayer copy: DrmSessionEventListener and its EventDispatcher (renamed)
package com.applovin.exoplayer2.d;

public interface g_2 {
    void a(Exception drmError);

    final class a_2 {
        public static void a(a_2 dispatcher, g_2 listener, Exception drmError) {
            listener.a(drmError);
        }
    }
}
