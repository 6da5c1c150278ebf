// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

import java.util.Map;

public final class av {
    public static void n(av target, Map<?, ?> values) {
        Calls.add("av.n", target, values);
    }
}
