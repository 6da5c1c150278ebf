// Stand-in for AppLovin's ExoPlayer copy: VideoRendererEventListener and its EventDispatcher (renamed)
package com.applovin.exoplayer2.m;

import com.applovin.exoplayer2.c.e_2;

public interface n_2 {
    default void a(e_2 counters) {
    }

    default void b(o_2 videoSize) {
    }

    final class a_2 {
        public final n_2 listener;

        /**
         * No handler here; ExoPlayer's dispatcher posts events through one.
         */
        public a_2(n_2 listener) {
            this.listener = listener;
        }

        public static void e(a_2 dispatcher, e_2 counters) {
            dispatcher.listener.a(counters);
        }

        public static void h(a_2 dispatcher, o_2 videoSize) {
            dispatcher.listener.b(videoSize);
        }
    }
}
