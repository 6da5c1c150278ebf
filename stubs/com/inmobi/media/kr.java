// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class kr {
    public static void g(android.content.Context context) {
        Calls.add("kr.g", context);
    }
}
