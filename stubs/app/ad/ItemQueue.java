// Stand-in for the SDK's Tape-style object queue interface: a FIFO with indexed reads and bulk removal from the head
package app.ad;

import java.util.Queue;

public interface ItemQueue<E> extends Queue<E> {
    E get(int index);

    /** Removes the n eldest elements. */
    void removeFirst(int n);
}
