// Stand-in for the SDK's Tape-style queue file: length-prefixed records, eldest first, converted by a Serializer
package app.ad;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Records sit back to back from offset 0, with no header or ring buffer as in Tape's QueueFile.
 */
public final class SerializedFile<E> implements Closeable, Flushable {
    private final RandomAccessFile raf;
    private final Serializer<E> serializer;
    /** File offset of each record's length prefix. */
    private final ArrayList<Long> offsets = new ArrayList<>();

    public SerializedFile(File file, Serializer<E> serializer) throws IOException {
        this.serializer = serializer;
        // Opened "rw" where Tape opens "rwd", so writes are not forced to disk until flush()
        // syncs.
        this.raf = new RandomAccessFile(file, "rw");
        long end = raf.length();
        for (long pos = 0; pos < end; ) {
            raf.seek(pos);
            int length = raf.readInt();
            if (length < 0 || pos + 4 + length > end) {
                raf.close();
                throw new IOException("Corrupt record at " + pos + " in " + file);
            }
            offsets.add(pos);
            pos += 4 + length;
        }
    }

    public int size() {
        return offsets.size();
    }

    @SuppressWarnings("unchecked")
    public E get(int index) throws IOException {
        raf.seek(offsets.get(index));
        byte[] data = new byte[raf.readInt()];
        raf.readFully(data);
        return (E) serializer.read(new ByteArrayInputStream(data));
    }

    public void add(E element) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        serializer.write(bytes, element);
        long end = raf.length();
        raf.seek(end);
        raf.writeInt(bytes.size());
        raf.write(bytes.toByteArray());
        offsets.add(end);
    }

    /** Drops the n eldest records by moving the rest to the front of the file. */
    public void remove(int n) throws IOException {
        if (n < 0 || n > offsets.size()) throw new IllegalArgumentException("Cannot remove " + n + " of " + offsets.size());
        if (n == 0) return;
        long start = n < offsets.size() ? offsets.get(n) : raf.length();
        byte[] rest = new byte[(int) (raf.length() - start)];
        raf.seek(start);
        raf.readFully(rest);
        raf.seek(0);
        raf.write(rest);
        raf.setLength(rest.length);
        offsets.subList(0, n).clear();
        for (int i = 0; i < offsets.size(); i++) offsets.set(i, offsets.get(i) - start);
    }

    @Override
    public void flush() throws IOException {
        raf.getFD().sync();
    }

    @Override
    public void close() throws IOException {
        raf.close();
    }
}
