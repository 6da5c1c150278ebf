// Stand-in for the SDK's copy of Okio's InputStream source; hands on to okio
package app.ad;

import java.io.IOException;
import java.io.InputStream;

public final class StreamSource implements okio.Source {
    private final okio.Timeout timeout;
    private final okio.Source in;

    public StreamSource(okio.Timeout timeout, InputStream in) {
        this.timeout = timeout;
        this.in = okio.Okio.source(in);
    }

    @Override
    public long read(okio.Buffer sink, long byteCount) throws IOException {
        // Checks the timeout even for a zero byteCount, which Okio answers with 0 first.
        timeout.throwIfReached();
        return in.read(sink, byteCount);
    }

    @Override
    public okio.Timeout timeout() {
        return timeout;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
