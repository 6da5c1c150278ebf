// Stand-in for the SDK's copy of Okio's Buffer; holds an okio.Buffer
package app.ad;

public final class Buffer {
    final okio.Buffer okio;
    /** Okio 1's public size field: set by this copy's reads and by ProtoAdapter.encodeToSink after writing. */
    public long size;

    public Buffer() {
        this(new okio.Buffer());
    }

    private Buffer(okio.Buffer okio) {
        this.okio = okio;
        this.size = okio.size();
    }

    public Buffer copy() {
        return new Buffer(okio.copy());
    }

    /** R8 name of copy(). */
    public Buffer Z() {
        return copy();
    }

    public byte[] readByteArray() {
        byte[] bytes = okio.readByteArray();
        size = okio.size();
        return bytes;
    }
}
