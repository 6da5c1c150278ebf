// Stand-in for the SDK's copy of Okio's OutputStream sink; hands on to okio
package app.ad;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import okio.Buffer;

public final class StreamSink {
    private final okio.Timeout timeout;
    private final okio.Sink out;

    public StreamSink(okio.Timeout timeout, OutputStream out) {
        this.timeout = timeout;
        this.out = okio.Okio.sink(out);
    }

    public void write(Buffer source, long byteCount) {
        try {
            // Checks the timeout once per call, not per segment as Okio does.
            timeout.throwIfReached();
            out.write(source, byteCount);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
