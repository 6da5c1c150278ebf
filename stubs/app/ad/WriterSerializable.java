// Stand-in for the SDK's self-writing JSON value
package app.ad;

import java.io.IOException;
import java.io.Writer;

public interface WriterSerializable {
    void writeTo(Writer writer) throws IOException;
}
