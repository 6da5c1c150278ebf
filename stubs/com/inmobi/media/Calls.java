// Stand-in helper for InMobi's internals (renamed, bodies unknown): each call made into them is recorded here
package com.inmobi.media;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Calls {
    public static final List<List<Object>> made = new CopyOnWriteArrayList<>();

    static void add(Object... call) {
        made.add(Arrays.asList(call));
    }
}
