// Stand-in for InMobi's internals (renamed)
package com.inmobi.media;

public final class fm {
    public static void b(Object value, fm target) {
        Calls.add("fm.b", value, target);
    }
}
