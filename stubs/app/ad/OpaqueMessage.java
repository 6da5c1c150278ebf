// Stand-in base for the SDK's analytics sub-messages whose fields are not in the tree: every field is kept as an unknown field, so bytes round-trip
package app.ad;

import java.util.function.Function;

import okio.ByteString;

public abstract class OpaqueMessage<M extends OpaqueMessage<M>> extends Message<M, OpaqueMessage.Builder<M>> {

    OpaqueMessage(ProtoAdapter<M> adapter, ByteString unknownFields) {
        super(adapter, unknownFields);
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && unknownFields.equals(((OpaqueMessage<?>) other).unknownFields);
    }

    @Override
    public int hashCode() {
        return unknownFields.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + unknownFields + "}";
    }

    public static final class Builder<M extends OpaqueMessage<M>> extends Message.Builder<M, Builder<M>> {
    }

    static final class Adapter<M extends OpaqueMessage<M>> extends ProtoAdapter<M> {
        private final Function<ByteString, M> factory;

        Adapter(Class<M> type, Function<ByteString, M> factory) {
            super(3, type);
            this.factory = factory;
        }

        @Override
        public int encodedSize(M value) {
            return value.unknownFields.size();
        }

        @Override
        public void encode(ProtoWriter writer, M value) {
            writer.writeBytes(value.unknownFields);
        }

        @Override
        public M decode(ProtoReader reader) {
            Builder<M> builder = new Builder<>();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                int encoding = reader.fieldEncoding;
                builder.writeField(tag, encoding, WireEncodings.rawAdapter(encoding).decode(reader));
            }
            reader.endMessage(token);
            return factory.apply(builder.buildUnknownFields());
        }
    }
}
