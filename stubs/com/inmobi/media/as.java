// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class as {
    public static void x(as target) {
        Calls.add("as.x", target);
    }
}
