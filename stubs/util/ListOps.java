// Stand-in for the SDK's list helper used by its in-memory queue
package util;

import java.util.List;

public final class ListOps {
    /** Removes the n first elements of the list. */
    public static void removeAt(int n, List list) {
        if (n < 0 || n > list.size()) throw new IllegalArgumentException("Cannot remove " + n + " of " + list.size());
        list.subList(0, n).clear();
    }
}
