// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class n_2 {
    public static void i(n_2 target) {
        Calls.add("n_2.i", target);
    }
}
