/*
 * Base of protobuf-style messages: each message keeps the bytes of fields it did not recognise,
 * and its builder gathers such fields one at a time. Builder.writeField encodes each unknown field
 * with its tag into a buffer created on first use. buildUnknownFields snapshots those bytes as a
 * ByteString, which can then be handed to the Message constructor.
 */
package app.ad;

import java.io.IOException;
import java.io.Serializable;

import okio.Buffer;
import okio.ByteString;

/**
 * Base for messages. M is the concrete message type and B its builder, so builder methods can
 * return the exact subtype.
 */
public abstract class Message<M extends Message<M, B>, B> implements Serializable {
    /**
     * Transient, so Java serialization skips it and a deserialized message holds null here despite
     * the constructor check.
     */
    public final transient ByteString unknownFields;

    /**
     * Zero means not yet computed. Subclasses fill it in lazily from hashCode.
     */
    public transient int memoizedHashCode = 0;

    public Message(ProtoAdapter<M> adapter, ByteString unknownFields) {
        // Callers with no unknown fields must pass ByteString.EMPTY, not null.
        if(unknownFields == null) {
            throw new NullPointerException("unknownFields == null");
        }
        this.unknownFields = unknownFields;
    }

    /** Returns the unknown fields in this message. */
    public final ByteString getUnknownFields() {
        // Covers the deserialized case, where the transient field is null, by returning EMPTY
        // instead.
        return unknownFields != null ? unknownFields : ByteString.EMPTY;
    }

    /**
     * The type parameters mirror Message's: T is the message and B the builder itself.
     */
    public static abstract class Builder <T extends Message<T, B>,B extends Builder<T, B>> {
        public Buffer      buffer;
        public ProtoWriter writer;

        /** Builds the unknown fields of this builder. */
        public final ByteString buildUnknownFields() {
            // No buffer means no unknown field was ever written, so this returns EMPTY without
            // allocating.
            return buffer == null ? ByteString.EMPTY : new ByteString(buffer.copy().readByteArray());
        }

        /**
         * @param tag for this field
         * @param wireType for this field
         * @param value for this field
         */
        public final void writeField(int tag, int wireType, Object value) {
            // Buffer and writer are created on the first unknown field only, so builders that
            // never see one allocate nothing.
            if(writer == null) {
                buffer = new Buffer();
                // The writer wraps this same buffer, so everything it encodes lands where
                // buildUnknownFields copies from.
                writer = new ProtoWriter(buffer);
            }

            try {
                // The wire type chooses the encoder, which writes the tag together with the value.
                WireEncodings.rawAdapter(wireType).encodeWithTag(writer, tag, value);
            } catch (IOException ex) {
                // The checked IOException is rethrown as an unchecked AssertionError, so callers
                // need no throws clause.
                throw new AssertionError();
            }
        }
    }
}
