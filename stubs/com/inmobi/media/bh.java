// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class bh {
    public static void h(ay target, String value) {
        Calls.add("bh.h", target, value);
    }
}
