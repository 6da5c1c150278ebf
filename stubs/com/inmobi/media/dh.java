// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class dh {
    public static void b(dh target) {
        Calls.add("dh.b", target);
    }
}
