/*
 * Read-only List over a copy of the given list taken at construction; writes through the List
 * interface throw UnsupportedOperationException from AbstractList, and RandomAccess marks get as
 * cheap.
 */
package app.ad;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

public final class ImmutableList<T> extends AbstractList<T> implements Serializable, RandomAccess {
    public final ArrayList<T> items;

    @Override
    public final int size() {
        return this.items.size();
    }

    @Override
    public final Object[] toArray() {
        return this.items.toArray();
    }

    @Override
    public final T get(int i) {
        return this.items.get(i);
    }

    public ImmutableList(List<T> list) {
        this.items = new ArrayList<>(list);
    }
}
