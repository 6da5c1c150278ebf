// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class bl {
    public static void i(bk target) {
        Calls.add("bl.i", target);
    }

    public static final class b_2 {
        public static void b(bk source, android.os.Handler handler, b_2 listener) {
            Calls.add("bl.b_2.b", source, handler, listener);
        }
    }
}
