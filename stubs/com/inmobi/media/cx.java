// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class cx {
    public static void r(cx target) {
        Calls.add("cx.r", target);
    }
}
