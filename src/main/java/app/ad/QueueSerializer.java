/*
 * Converts Events to and from bytes with the Event protobuf adapter; FileQueue uses it for its
 * file-backed queue.
 */
package app.ad;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import okio.Buffer;

public final class QueueSerializer implements Serializer<Event> {

    @Override
    public final void write(ByteArrayOutputStream stream, Object data) {
        final Event event = (Event) data;

        ProtoAdapter adapter = Event.ADAPTER;
        // A null event is rejected before anything is written.
        if (event == null) throw new NullPointerException("value == null");
        okio.Timeout timeout = new okio.Timeout();
        StreamSink sink = new StreamSink(timeout, stream);
        BufferedStreamSink bufferedSink = new BufferedStreamSink(sink);
        adapter.encodeToSink(bufferedSink, event);
        // After encoding, the bytes still held in the sink's buffer are written straight to the
        // underlying stream so none are left behind; a closed sink throws instead.
        if (bufferedSink.closed) throw new IllegalStateException("closed");
        Buffer buffer = bufferedSink.buffer;
        long size = buffer.size();
        if (size > 0L) {
            bufferedSink.sink.write(buffer, size);
        }
    }

    @Override
    public final Object read(ByteArrayInputStream stream) {
        Event.EventAdapter adapter = Event.ADAPTER;
        okio.Timeout timeout = new okio.Timeout();
        StreamSource source = new StreamSource(timeout, stream);
        BufferedStreamSource bufferedSource = new BufferedStreamSource(source);
        // Decodes a single Event from the stream through a buffered okio source.
        return adapter.decode(new ProtoReader(bufferedSource));
    }
}
