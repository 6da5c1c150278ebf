/*
 * Tests FileQueue, a file-backed queue of Event records, and ListQueue, an in-memory FIFO. The
 * first test writes three events, flushes, and reopens the same file twice to show that contents
 * and removals from the head persist across instances. The second gives FileQueue two files it
 * cannot read as Events and checks that it deletes the file and swaps its inner queue for a
 * ListQueue, so later adds and removes still work. The write helper stores each int argument as
 * one raw byte.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QueuesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eventsSurviveReopeningAndLeaveFromTheHead() throws IOException {
        File file = new File(tmp.getRoot(), "events");
        FileQueue queue = new FileQueue(file);
        Event first = WireMessagesTest.event("a", 1), second = WireMessagesTest.event("b", 2), third = WireMessagesTest.event("c", 3);
        queue.add(first);
        queue.add(second);
        queue.add(third);
        // flush() comes before the reopen; the test relies on it to make all three records visible
        // to a new FileQueue on the same file.
        queue.flush();

        FileQueue reopened = new FileQueue(file);
        assertEquals(3, reopened.size());
        assertEquals(first, reopened.get(0));
        assertEquals(second, reopened.get(1));
        // remove(2) drops the first two entries, so index 0 now holds the third event; the next
        // reopen shows the removal reached the file too.
        reopened.remove(2);
        assertEquals(1, reopened.size());
        assertEquals(third, reopened.get(0));

        FileQueue again = new FileQueue(file);
        assertEquals(1, again.size());
        assertEquals(third, again.get(0));
        again.remove(1);
        assertTrue(new FileQueue(file).isEmpty());
        // After the last element leaves, the file is kept and a fresh FileQueue on it reads as
        // empty.
        assertTrue(file.exists());
    }

    @Test
    public void aBrokenFileIsDeletedAndTheQueueGoesOnInMemory() throws IOException {
        File truncated = new File(tmp.getRoot(), "truncated");
        write(truncated, 0, 0, 0, 50, 1, 2);
        FileQueue queue = new FileQueue(truncated);
        // Opening the unreadable file deletes it at once, and the inner queue is now a ListQueue,
        // so the data lives only in memory.
        assertFalse(truncated.exists());
        assertTrue(queue.queue instanceof ListQueue);
        queue.add(WireMessagesTest.event("a", 1));
        queue.add(WireMessagesTest.event("b", 2));
        queue.remove(1);
        assertEquals("b", queue.get(0).name);

        // A well-framed record that is not a whole Event fails on read.
        File unreadable = new File(tmp.getRoot(), "unreadable");
        write(unreadable, 0, 0, 0, 2, 0x08, 0x02);
        FileQueue bad = new FileQueue(unreadable);
        // The framing is read, so one entry is counted, but get(0) yields null because the record
        // is not a whole Event; that failed read deletes the file and empties the queue.
        assertEquals(1, bad.size());
        assertNull(bad.get(0));
        assertFalse(unreadable.exists());
        assertTrue(bad.isEmpty());
    }

    @Test
    public void listQueueIsFifoWithBulkRemoval() {
        ListQueue<String> queue = new ListQueue<>(new LinkedList<>());
        assertNull(queue.peek());
        assertThrows(NoSuchElementException.class, queue::element);
        queue.offer("a");
        queue.add("b");
        queue.add("c");
        queue.removeFirst(2);
        assertEquals("c", queue.element());
        assertSame("c", queue.remove());
        assertTrue(queue.isEmpty());
    }

    /**
     * Writes each int through OutputStream.write, which keeps only its low eight bits, and closes
     * the stream via try-with-resources.
     */
    private static void write(File file, int... data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int b : data) out.write(b);
        }
    }
}
