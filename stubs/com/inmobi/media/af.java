// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class af {
    public static void q(android.content.Context context, af target) {
        Calls.add("af.q", context, target);
    }
}
