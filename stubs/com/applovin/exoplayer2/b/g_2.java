// Stand-in for AppLovin's ExoPlayer copy: AudioRendererEventListener and its EventDispatcher (renamed)
package com.applovin.exoplayer2.b;

import com.applovin.exoplayer2.c.e_2;

public interface g_2 {
    default void a(e_2 counters) {
    }

    default void b(Exception audioSinkError) {
    }

    final class a_2 {
        public final g_2 listener;

        /**
         * No handler here; ExoPlayer's dispatcher posts events through one.
         */
        public a_2(g_2 listener) {
            this.listener = listener;
        }

        public static void b(a_2 dispatcher, e_2 counters) {
            dispatcher.listener.a(counters);
        }

        public static void d(a_2 dispatcher, Exception audioSinkError) {
            dispatcher.listener.b(audioSinkError);
        }
    }
}
