// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

import java.lang.ref.WeakReference;

public final class af$g {
    public static void d(af target, WeakReference<?> ref) {
        Calls.add("af$g.d", target, ref);
    }
}
