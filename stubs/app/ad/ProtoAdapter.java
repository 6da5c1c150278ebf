// Stand-in for the SDK's copy of Wire's ProtoAdapter (field encoding unboxed to 1 VARINT .. 4 FIXED32); scalars hand on to com.squareup.wire
package app.ad;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;

/**
 * Field encodings are plain ints where Wire takes a FieldEncoding, and there are no
 * encode(OutputStream) or decode(byte[]) conveniences as Wire's ProtoAdapter has.
 */
public abstract class ProtoAdapter<E> {
    public static final ProtoAdapter<String> STRING = new Served<>(com.squareup.wire.ProtoAdapter.STRING, 3, String.class);
    public static final ProtoAdapter<Integer> INT32 = new Served<>(com.squareup.wire.ProtoAdapter.INT32, 1, Integer.class);
    public static final ProtoAdapter<Long> INT64 = new Served<>(com.squareup.wire.ProtoAdapter.INT64, 1, Long.class);
    public static final ProtoAdapter<Double> DOUBLE = new Served<>(com.squareup.wire.ProtoAdapter.DOUBLE, 2, Double.class);
    public static final ProtoAdapter<Boolean> BOOL = new Served<>(com.squareup.wire.ProtoAdapter.BOOL, 1, Boolean.class);

    public final int fieldEncoding;
    public final Class<?> javaType;
    private ProtoAdapter<List<E>> repeated;

    public ProtoAdapter(int fieldEncoding, Class<?> javaType) {
        this.fieldEncoding = fieldEncoding;
        this.javaType = javaType;
    }

    public abstract int encodedSize(E value);

    public abstract void encode(ProtoWriter writer, E value);

    public abstract E decode(ProtoReader reader);

    public int encodedSizeWithTag(int tag, E value) {
        if (value == null) return 0;
        int size = encodedSize(value);
        if (fieldEncoding == 3) size += com.squareup.wire.ProtoAdapter.UINT32.encodedSize(size);
        return size + com.squareup.wire.ProtoAdapter.UINT32.encodedSize(tag << 3);
    }

    public void encodeWithTag(ProtoWriter writer, int tag, E value) {
        if (value == null) return;
        // Write failures come out as UncheckedIOException where Wire's encodeWithTag declares
        // IOException.
        try {
            writer.wire.writeTag(tag, encoding(fieldEncoding));
            if (fieldEncoding == 3) writer.wire.writeVarint32(encodedSize(value));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        encode(writer, value);
    }

    /** Wire's encode(BufferedSink, E): the bytes stay in the sink's buffer until the caller emits them. */
    public final void encodeToSink(BufferedStreamSink sink, E value) {
        encode(new ProtoWriter(sink.buffer), value);
    }

    public final ProtoAdapter<List<E>> asRepeated() {
        ProtoAdapter<List<E>> result = repeated;
        if (result == null) repeated = result = new Repeated<>(this);
        return result;
    }

    public static final class EnumConstantNotFoundException extends IllegalArgumentException {
        public final int value;

        public EnumConstantNotFoundException(int value, Class<?> type) {
            super("Unknown enum tag " + value + " for " + type.getName());
            this.value = value;
        }
    }

    /** Wire's FieldEncoding.rawProtoAdapter() on an unboxed encoding; its write declares IOException as Wire's does. */
    public static final class RawAdapter {
        final com.squareup.wire.ProtoAdapter<Object> wire;

        @SuppressWarnings("unchecked")
        public RawAdapter(int fieldEncoding) {
            wire = (com.squareup.wire.ProtoAdapter<Object>) encoding(fieldEncoding).rawProtoAdapter();
        }

        public Object decode(ProtoReader reader) {
            try {
                return wire.decode(reader.wire);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }

        public void encodeWithTag(ProtoWriter writer, int tag, Object value) throws IOException {
            wire.encodeWithTag(writer.wire, tag, value);
        }
    }

    static com.squareup.wire.FieldEncoding encoding(int fieldEncoding) {
        return com.squareup.wire.FieldEncoding.values()[fieldEncoding - 1];
    }

    private static final class Served<T> extends ProtoAdapter<T> {
        private final com.squareup.wire.ProtoAdapter<T> wire;

        Served(com.squareup.wire.ProtoAdapter<T> wire, int fieldEncoding, Class<T> type) {
            super(fieldEncoding, type);
            this.wire = wire;
        }

        @Override
        public int encodedSize(T value) {
            return wire.encodedSize(value);
        }

        @Override
        public void encode(ProtoWriter writer, T value) {
            try {
                wire.encode(writer.wire, value);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }

        /**
         * Wire's decode declares IOException; here a read failure comes out as
         * UncheckedIOException.
         */
        @Override
        public T decode(ProtoReader reader) {
            try {
                return wire.decode(reader.wire);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    /** Wire 2's repeated adapter: one tagged entry per element, nothing for an empty list. */
    private static final class Repeated<T> extends ProtoAdapter<List<T>> {
        private final ProtoAdapter<T> element;

        Repeated(ProtoAdapter<T> element) {
            super(element.fieldEncoding, List.class);
            this.element = element;
        }

        @Override
        public int encodedSize(List<T> value) {
            throw new UnsupportedOperationException("Repeated values can only be sized with a tag.");
        }

        @Override
        public int encodedSizeWithTag(int tag, List<T> value) {
            int size = 0;
            for (T item : value) size += element.encodedSizeWithTag(tag, item);
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, List<T> value) {
            throw new UnsupportedOperationException("Repeated values can only be encoded with a tag.");
        }

        @Override
        public void encodeWithTag(ProtoWriter writer, int tag, List<T> value) {
            for (T item : value) element.encodeWithTag(writer, tag, item);
        }

        @Override
        public List<T> decode(ProtoReader reader) {
            return Collections.singletonList(element.decode(reader));
        }
    }
}
