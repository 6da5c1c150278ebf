// Stand-in for the SDK's Gson-style streaming JSON reader (tokens 1 BEGIN_ARRAY .. 10 END_DOCUMENT); hands on to android.util.JsonReader
package app.ad;

import java.io.IOException;
import java.io.Reader;

/**
 * Read failures come out as JsonReadException, not the IOException that Gson's JsonReader
 * declares.
 */
public final class StreamJsonReader extends JsonReader {
    private final android.util.JsonReader in;

    public StreamJsonReader(Reader reader) {
        in = new android.util.JsonReader(reader);
    }

    /** Consumes the bracket of the given token: 1 begin array, 2 end array, 3 begin object, 4 end object. */
    public void expectToken(int token) {
        try {
            switch (token) {
                case 1: in.beginArray(); break;
                case 2: in.endArray(); break;
                case 3: in.beginObject(); break;
                case 4: in.endObject(); break;
                default: throw new IllegalArgumentException("Not a bracket token: " + token);
            }
        } catch (IOException ex) {
            throw new JsonReadException(ex);
        }
    }

    public int peek() {
        try {
            return in.peek().ordinal() + 1;
        } catch (IOException ex) {
            throw new JsonReadException(ex);
        }
    }

    public boolean hasNext() {
        try {
            return in.hasNext();
        } catch (IOException ex) {
            throw new JsonReadException(ex);
        }
    }

    public String nextName() {
        try {
            return in.nextName();
        } catch (IOException ex) {
            throw new JsonReadException(ex);
        }
    }

    public String nextString() {
        try {
            return in.nextString();
        } catch (IOException ex) {
            throw new JsonReadException(ex);
        }
    }

    public boolean nextBoolean() {
        try {
            return in.nextBoolean();
        } catch (IOException ex) {
            throw new JsonReadException(ex);
        }
    }

    public void nextNull() {
        try {
            in.nextNull();
        } catch (IOException ex) {
            throw new JsonReadException(ex);
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
