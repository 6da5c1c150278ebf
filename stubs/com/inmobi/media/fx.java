// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class fx {
    public static void b(ck first, cl second) {
        Calls.add("fx.b", first, second);
    }
}
