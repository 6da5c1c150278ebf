// Stand-in for the SDK's Tape-style file-backed ItemQueue
package app.ad;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FileItemQueue<E> extends AbstractQueue<E> implements ItemQueue<E>, Flushable, Closeable {
    private final SerializedFile<E> file;

    public FileItemQueue(SerializedFile<E> file) {
        this.file = file;
    }

    @Override
    public E get(int index) {
        try {
            return file.get(index);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public void removeFirst(int n) {
        try {
            file.remove(n);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public boolean offer(E element) {
        try {
            file.add(element);
            return true;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public E peek() {
        return file.size() == 0 ? null : get(0);
    }

    @Override
    public E poll() {
        E head = peek();
        if (head != null) removeFirst(1);
        return head;
    }

    @Override
    public int size() {
        return file.size();
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            int next;

            @Override
            public boolean hasNext() {
                return next < file.size();
            }

            @Override
            public E next() {
                if (!hasNext()) throw new NoSuchElementException();
                return get(next++);
            }
        };
    }

    @Override
    public void flush() throws IOException {
        file.flush();
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
