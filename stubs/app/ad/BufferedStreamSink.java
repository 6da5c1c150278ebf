// Stand-in for the SDK's copy of Okio's RealBufferedSink (its fields are public in the copy)
package app.ad;

import okio.Buffer;

public final class BufferedStreamSink {
    public final Buffer buffer = new Buffer();
    public final StreamSink sink;
    public boolean closed;

    public BufferedStreamSink(StreamSink sink) {
        this.sink = sink;
    }
}
