// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class ai {
    public static void b0(ai target) {
        Calls.add("ai.b0", target);
    }
}
