// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class an {
    public static void b0(an target, q_2 other, android.content.Context context) {
        Calls.add("an.b0", target, other, context);
    }
}
