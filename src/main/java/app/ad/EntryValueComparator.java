/*
 * Orders Map.Entry objects by their Long values, ascending; other value types throw
 * ClassCastException.
 */
package app.ad;

import java.util.Comparator;
import java.util.Map;

public final class EntryValueComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((Long) ((Map.Entry) first).getValue()).compareTo((Long) ((Map.Entry) second).getValue());
    }
}
