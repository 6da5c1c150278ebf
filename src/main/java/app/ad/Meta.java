/*
 * Protocol-buffer message with three optional string fields, plus unrecognized fields kept as raw
 * bytes. The fields are fq7Change (tag 1), fq30Change (tag 2) and pushId (tag 3). equals, hashCode
 * and toString cover those fields. MetaAdapter sizes, encodes and decodes the message, carrying
 * unknown fields through unchanged. The single ADAPTER is created in the static initializer and
 * handed to every instance.
 */
package app.ad;

import java.io.IOException;

import okio.Buffer;
import okio.ByteString;

public final class Meta extends Message<Meta, Object> {

    public static final MetaAdapter ADAPTER;

    public final String fq7Change;
    public final String fq30Change;
    public final String pushId;

    /**
     * Short form: pushId stays null and the message has no unknown fields.
     */
    public Meta(String fq7Change, String fq30Change) {
        this(fq7Change, fq30Change, null, ByteString.EMPTY);
    }

    public Meta(String fq7Change, String fq30Change, String pushId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fq7Change = fq7Change;
        this.fq30Change = fq30Change;
        this.pushId = pushId;
    }

    /**
     * Unknown fields take part in equality alongside the three strings. A null string matches only
     * another null, through Internal.equals.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Meta)) return false;

        Meta otherMeta = (Meta) other;
        return getUnknownFields().equals(otherMeta.getUnknownFields())
                && Internal.equals(fq7Change, otherMeta.fq7Change)
                && Internal.equals(fq30Change, otherMeta.fq30Change)
                && Internal.equals(pushId, otherMeta.pushId);
    }

    /**
     * Computed once and cached in memoizedHashCode. A real result of 0 looks uncached and is
     * recomputed each time. Example: unknown-field hash 2, fq7Change hash 5, others null gives
     * ((2*37+5)*37+0)*37+0 = 108151.
     */
    @Override
    public final int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            h = getUnknownFields().hashCode() * 37;
            String value;
            
            value = fq7Change;
            int h1 = h + (value != null ? value.hashCode() : 0);

            value = fq30Change;
            int h2 = h1 * 37 + (value != null ? value.hashCode() : 0);

            value = pushId;
            h = h2 * 37 + (value != null ? value.hashCode() : 0);
            
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Present fields are appended with a leading ", ", and the first two characters are then
     * replaced by "Meta{". Only pushId set gives Meta{pushId=...}. An empty builder becomes
     * Meta{}.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        Object value;
        
        value = fq7Change;
        if (value != null) { sb.append(", fq7Change="); sb.append(value); }
        
        value = fq30Change;
        if (value != null) { sb.append(", fq30Change="); sb.append(value); }
        
        value = pushId;
        if (value != null) { sb.append(", pushId="); sb.append(value); }
        
        return sb.replace(0, 2, "Meta{")
                .append('}')
                .toString();
    }

    static {
        ADAPTER = new MetaAdapter();
    }

    public static final class MetaAdapter extends ProtoAdapter {
        public MetaAdapter() { super(3, Meta.class); }

        /**
         * Each present string costs its tag, length prefix and UTF-8 bytes, and the unknown bytes
         * are added as they stand.
         */
        @Override
        public final int encodedSize(Object obj) {
            Meta meta = (Meta) obj;
            int size;
            
            String fq7Change = meta.fq7Change;
            size = (fq7Change != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, fq7Change) : 0);
            
            String fq30Change = meta.fq30Change;
            size += (fq30Change != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, fq30Change) : 0);
            
            String pushId = meta.pushId;
            size += (pushId != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, pushId) : 0);

            return size + meta.getUnknownFields().size();
        }

        /**
         * Loops until nextTag returns -1. Tags 1, 2 and 3 decode strings, and the last occurrence
         * of a tag wins. Every other tag is decoded with the raw adapter for its wire encoding and
         * written back with its original tag into a buffer created on first need. That way encode
         * can reproduce it byte for byte.
         */
        @Override
        public final Object decode(ProtoReader reader) {
            final long token = reader.beginMessage();
            Buffer buffer = null;
            ProtoWriter writer = null;
            
            String fq7Change = null;
            String fq30Change = null;
            String pushId = null;

            while (true) {
                final int tag = reader.nextTag();
                if (tag == -1) break;
                if (tag != 3) {
                    if (tag != 2) {
                        if (tag != 1) {
                            if (buffer == null) {
                                buffer = new Buffer();
                                writer = new ProtoWriter(buffer);
                            }
                            int fieldEncoding = reader.fieldEncoding;
                            Object value = WireEncodings.rawAdapter(fieldEncoding).decode(reader);
                            try {
                                // keeps the checked catch below legal
                                if (false) {
                                    throw (IOException) null;
                                }
                                WireEncodings.rawAdapter(fieldEncoding).encodeWithTag(writer, tag, value);
                            } catch (IOException e) {
                                // The target is an in-memory okio Buffer, so an IOException would
                                // mean an internal error rather than bad input.
                                throw new AssertionError();
                            }
                        } else {
                            fq7Change = STRING.decode(reader);
                        }
                    } else {
                        fq30Change = STRING.decode(reader);
                    }
                } else {
                    pushId = STRING.decode(reader);
                }
            }

            // Closes the message scope opened by beginMessage; the token ties the two calls
            // together.
            reader.endMessage(token);
            ByteString byteString;
            if (buffer != null) {
                // Unknown bytes become an immutable ByteString; if no unknown tag appeared, EMPTY
                // is used.
                byteString = new ByteString(buffer.copy().readByteArray());
            } else {
                byteString = ByteString.EMPTY;
            }
            
            return new Meta(fq7Change, fq30Change, pushId, byteString);
        }

        /**
         * Writes the present strings in tag order 1, 2, 3, then the unknown bytes verbatim,
         * matching encodedSize.
         */
        @Override
        public final void encode(ProtoWriter writer, Object obj) {
            Meta meta = (Meta) obj;
            String fq7Change = meta.fq7Change;
            if (fq7Change != null) STRING.encodeWithTag(writer, 1, fq7Change);
            
            String fq30Change = meta.fq30Change;
            if (fq30Change != null) STRING.encodeWithTag(writer, 2, fq30Change);
            
            String pushId = meta.pushId;
            if (pushId != null) STRING.encodeWithTag(writer, 3, pushId);

            writer.writeBytes(meta.getUnknownFields());
        }
    }
}
