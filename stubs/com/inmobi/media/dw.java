// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class dw {
    public static void b(dw target) {
        Calls.add("dw.b", target);
    }
}
