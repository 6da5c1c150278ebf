// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class au {
    public static void c(au target, Object value) {
        Calls.add("au.c", target, value);
    }
}
