// Stand-in for the SDK's Tape-style element converter (declared on Object, as the implementors override it)
package app.ad;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public interface Serializer<T> {
    void write(ByteArrayOutputStream stream, Object value);

    Object read(ByteArrayInputStream stream);
}
