// Stand-in for the SDK's copy of Wire's ProtoReader; reads through com.squareup.wire.ProtoReader
package app.ad;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Every read throws UncheckedIOException where Wire's ProtoReader declares IOException.
 */
public final class ProtoReader {
    final com.squareup.wire.ProtoReader wire;
    /** Encoding of the field whose tag nextTag() last returned (1 VARINT, 2 FIXED64, 3 LENGTH_DELIMITED, 4 FIXED32). */
    public int fieldEncoding;

    public ProtoReader(BufferedStreamSource source) {
        wire = new com.squareup.wire.ProtoReader(source.source);
    }

    public long beginMessage() {
        try {
            return wire.beginMessage();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public void endMessage(long token) {
        try {
            wire.endMessage(token);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public int nextTag() {
        try {
            int tag = wire.nextTag();
            if (tag != -1) fieldEncoding = wire.peekFieldEncoding().ordinal() + 1;
            return tag;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public int readVarint32() {
        try {
            return wire.readVarint32();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public long readVarint64() {
        try {
            return wire.readVarint64();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
