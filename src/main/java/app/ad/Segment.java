/*
 * A fixed 8192-byte chunk of a buffer, linked with others into a circular doubly linked list;
 * bytes from pos up to limit are readable. Only owner segments may be written into, and a shared
 * segment's array is also referenced elsewhere, so its bytes must not be moved.
 */
package app.ad;

public final class Segment {
    public final byte[] data;
    public final boolean owner;
    public int limit;
    public Segment next;
    public int pos;
    public Segment prev;
    public boolean shared;

    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public final Segment pop() {
        Segment segment = this.next;
        // Returns the successor, or null when this was the only segment in the ring.
        Segment segment2 = segment != this ? segment : null;
        Segment segment3 = this.prev;
        segment3.next = segment;
        this.next.prev = segment3;
        this.next = null;
        this.prev = null;
        return segment2;
    }

    public final void push(Segment next) {
        next.prev = this;
        next.next = this.next;
        this.next.prev = next;
        this.next = next;
    }

    public final void writeTo(Segment sink, int byteCount) {
        if (!sink.owner) {
            throw new IllegalArgumentException();
        }
        int sinkLimit = sink.limit;
        byte[] sinkData = sink.data;
        // If the bytes don't fit past limit, an unshared sink is compacted to index 0 when the
        // total then fits. Example: pos 4000, limit 8000, byteCount 1000 gives 9000 > 8192 but
        // 5000 fits, so limit ends at 5000.
        if (sinkLimit + byteCount > 8192) {
            if (sink.shared) {
                throw new IllegalArgumentException();
            }
            int sinkPos = sink.pos;
            if ((sinkLimit + byteCount) - sinkPos > 8192) {
                throw new IllegalArgumentException();
            }
            System.arraycopy(sinkData, sinkPos, sinkData, 0, sinkLimit - sinkPos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }
        System.arraycopy(this.data, this.pos, sinkData, sink.limit, byteCount);
        sink.limit += byteCount;
        this.pos += byteCount;
    }

    public Segment(Segment shareFrom) {
        this(shareFrom.data, shareFrom.pos, shareFrom.limit);
        // The source is marked shared, so writeTo will no longer compact it.
        shareFrom.shared = true;
    }

    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owner = false;
        this.shared = true;
    }
}
