// Stand-in for the SDK's copy of Wire's Internal helpers; equality and the required-field error hand on to com.squareup.wire.internal.Internal
package app.ad;

import java.util.List;

public final class Internal {
    public static ProtoList newMutableList() {
        return new ProtoList();
    }

    /** Wire 2's immutableCopyOf: a read-only ImmutableList copy that rejects a null list or null elements. */
    public static List immutableCopyOf(String name, List list) {
        if (list == null) throw new NullPointerException(name + " == null");
        if (list instanceof ImmutableList) return list;
        ImmutableList copy = new ImmutableList(list);
        if (copy.contains(null)) throw new IllegalArgumentException(name + ".contains(null)");
        return copy;
    }

    public static boolean equals(Object a, Object b) {
        return com.squareup.wire.internal.Internal.equals(a, b);
    }

    /** Throws Wire's "Required field not set" error for the (value, name) pairs whose value is null. */
    public static void missingRequiredFields(Object... valueNamePairs) {
        throw com.squareup.wire.internal.Internal.missingRequiredFields(valueNamePairs);
    }
}
