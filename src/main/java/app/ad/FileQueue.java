/*
 * Wraps a file-backed event queue and falls back to an in-memory list after any failure. Every
 * access synchronizes on the instance itself. On any exception it calls reset, which deletes the
 * file, closes the old queue if it is Closeable and swaps in a ListQueue. After such a failure
 * size reports 0, get returns null, isEmpty returns true and add retries once on the new queue.
 */
package app.ad;

import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.util.LinkedList;

public final class FileQueue implements Flushable {

    public final File file;
    public ItemQueue<Event> queue;
    public final FileQueue lock;

    public FileQueue(File file) {
        // lock is this object, so outside code that synchronizes on the FileQueue shares the same
        // monitor.
        this.lock = this;
        this.file = file;

        try {
            QueueSerializer serializer = new QueueSerializer();
            SerializedFile<Event> serializedFile = new SerializedFile<>(file, serializer);
            this.queue = new FileItemQueue<>(serializedFile);
        } catch (Exception e) {
            // If the file cannot be opened or read, it is discarded and the queue starts empty in
            // memory.
            reset();
        }
    }

    public final int size() {
        synchronized (lock) {
            try {
                return queue.size();
            } catch (Exception e) {
                reset();
                return 0;
            }
        }
    }

    public final void remove(int count) {
        synchronized (lock) {
            try {
                queue.removeFirst(count);
            } catch (Exception e) {
                reset();
            }
        }
    }

    public final void add(Event data) {
        synchronized (lock) {
            try {
                queue.add(data);
            } catch (Exception e) {
                // Reset the whole queue.
                reset();
                // A second attempt on the fresh queue keeps the event. If that also fails, the
                // event is dropped silently.
                try {
                    queue.add(data);
                } catch (Exception ignore) {
                }
            }
        }
    }

    public final Event get(int index) {
        synchronized (lock) {
            try {
                return queue.get(index);
            } catch (Exception e) {
                reset();
            }
        }

        return null;
    }

    @Override
    public final void flush() {
        synchronized (lock) {
            ItemQueue<Event> queue = this.queue;

            // Queues that are not Flushable are left untouched.
            if(queue instanceof Flushable) {
                try {
                    ((Flushable)queue).flush();
                } catch (Exception e) {
                    reset();
                }
            }
        }
    }

    public final boolean isEmpty() {
        synchronized (lock) {
            try {
                return queue.isEmpty();
            } catch (Exception e) {
                reset();
            }
        }

        return true;
    }

    /**
     * reset takes no lock itself. The other methods call it while holding the lock, and the
     * constructor calls it before the object is shared.
     */
    public final void reset() {
        file.delete();
        if(queue instanceof Closeable) {
            try {
                ((Closeable)queue).close();
            } catch (Exception ignored) {

            }
        }
        this.queue = new ListQueue<>(new LinkedList<>());
    }
}
