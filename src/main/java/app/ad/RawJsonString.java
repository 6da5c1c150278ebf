/*
 * Wraps a string that writeTo emits unchanged, with no quoting or escaping, so the caller supplies
 * text already in its final serialized form; equality, hashing and toString all use that string.
 */
package app.ad;

import java.io.IOException;
import java.io.Writer;

public final class RawJsonString implements WriterSerializable {
    public final String value;

    public RawJsonString(String raw) {
        this.value = raw;
    }

    @Override
    public final void writeTo(Writer writer) throws IOException {
        writer.write(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof RawJsonString) && this.value.equals(((RawJsonString) obj).value));
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
