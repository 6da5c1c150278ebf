// Stand-in for the SDK's copy of Okio's RealBufferedSource; hands on to okio
package app.ad;

public final class BufferedStreamSource {
    final okio.BufferedSource source;

    public BufferedStreamSource(StreamSource source) {
        this.source = okio.Okio.buffer(source);
    }
}
