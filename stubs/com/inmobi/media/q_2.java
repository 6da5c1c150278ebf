// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class q_2 {
    public static void i(q_2 target, String value) {
        Calls.add("q_2.i", target, value);
    }
}
