/*
 * Adapts a list into a first-in, first-out queue. Items join at the tail through add or offer and
 * leave from the head through poll or remove, while the other collection methods pass straight to
 * the backing list. Reads and removals work at index 0, which the LinkedList taken by the
 * constructor handles without shifting elements.
 */
package app.ad;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import util.ListOps;

public final class ListQueue<E> implements ItemQueue<E> {
    public final List<E> list;

    /**
     * The list is stored as given, not copied, so changes made through the caller's own reference
     * show up in this queue.
     */
    public ListQueue(LinkedList list) {this.list = list;}

    @Override
    public final E get(int i) {return list.get(i);}

    @Override
    public final boolean add(E e) {return list.add(e);}

    @Override
    public final boolean addAll(Collection<? extends E> c) {return list.addAll(c);}

    @Override
    public final void removeFirst(int n) {ListOps.removeAt(n, list);}

    @Override
    public final void clear() {list.clear();}

    @Override
    public final boolean contains(Object o) {return list.contains(o);}

    @Override
    public final boolean containsAll(Collection<?> c) {return list.containsAll(c);}

    @Override
    public final E element() {
        E element = peek();
        // peek returns null both for an empty list and for a null stored at the head, so either
        // case throws here.
        if (element == null) {
            throw new NoSuchElementException();
        }

        return element;
    }

    /**
     * Equality and hash are those of the backing list, so a ListQueue matches any list, or any
     * ListQueue, with the same elements in the same order.
     */
    @Override
    public final boolean equals(Object o) {return list.equals(o instanceof ListQueue ? ((ListQueue<?>) o).list : o);}

    @Override
    public final int hashCode() {return list.hashCode();}

    @Override
    public final boolean isEmpty() {return list.isEmpty();}

    @Override
    public final Iterator<E> iterator() {return list.iterator();}

    @Override
    public final boolean offer(E e) {return list.add(e);}

    /**
     * Returns null on an empty queue instead of throwing; element and remove build their throwing
     * forms on top of this and poll.
     */
    @Override
    public final E peek() { return list.isEmpty() ? null : list.get(0); }

    @Override
    public final E poll() { return list.isEmpty() ? null : list.remove(0); }

    @Override
    public final boolean remove(Object o) {return list.remove(o);}

    @Override
    public final boolean removeAll(Collection<?> c) {return list.removeAll(c);}

    @Override
    public final boolean retainAll(Collection<?> c) {return list.retainAll(c);}

    @Override
    public final int size() {return list.size();}

    @Override
    public final Object[] toArray() {return list.toArray();}

    @Override
    public final <T> T[] toArray(T[] array) {return list.toArray(array);}

    @Override
    public final E remove() {
        E  element = poll();
        if(element == null)
            throw new NoSuchElementException();

        return element;
    }
}
