// Stand-in for the SDK's copy of Wire's ProtoWriter; writes through com.squareup.wire.ProtoWriter into an okio Buffer
package app.ad;

import java.io.IOException;
import java.io.UncheckedIOException;

import okio.Buffer;
import okio.ByteString;

public final class ProtoWriter {
    final com.squareup.wire.ProtoWriter wire;

    public ProtoWriter(Buffer sink) {
        wire = new com.squareup.wire.ProtoWriter(sink);
    }

    public void writeBytes(ByteString value) {
        // Fails with UncheckedIOException, not Wire's IOException.
        try {
            wire.writeBytes(value);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
