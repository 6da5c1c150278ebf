/*
 * Turns a JSON token stream into plain Java values: readValue peeks the next token and dispatches,
 * through the TokenMap table, to recursive list or map reading, a null, a boolean, a LazyNumber or
 * a string. Every method casts this to StreamJsonReader, so only that subclass can use them. The
 * tags map can supply a BASE_URI for resolving URLs.
 */
package app.ad;

import util.EnumCodes;

import java.io.Closeable;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import tokens.JsonTokenKind;

public abstract class JsonReader implements Closeable {
    public HashMap<String, Object> tags;

    public abstract static class Cache {
        public static StreamJsonReaderProvider instance;
    }

    /**
     * Reads entries between expectToken(3) and expectToken(4); a repeated name overwrites the
     * earlier value but keeps its first position in the map.
     */
    public final LinkedHashMap<String, Object> readMap() {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        StreamJsonReader reader = (StreamJsonReader) this;
        reader.expectToken(3);
        while (reader.hasNext()) {
            linkedHashMap.put(reader.nextName(), readValue());
        }
        reader.expectToken(4);
        return linkedHashMap;
    }

    public final URL readUrl() {
        try {
            URI uri;
            String raw;
            HashMap<String, Object> hashMap = this.tags;
            // With a BASE_URI tag the string is parsed as a URI and resolved against it, so
            // relative strings work; without one it must be a complete URL. Checked exceptions
            // escape unwrapped through sneakyThrow.
            URI baseUri = (URI) (hashMap != null ? hashMap.get("BASE_URI") : null);
            if (baseUri != null) {
                raw = ((StreamJsonReader) this).nextString();
                try {
                    uri = new URI(raw);
                } catch (URISyntaxException e) {
                    throw new JsonReadException(e);
                }
            } else {
                raw = ((StreamJsonReader) this).nextString();
                uri = null;
            }
            return baseUri != null ? baseUri.resolve(uri).toURL() : new URL(raw);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final LinkedList<Object> readList() {
        LinkedList<Object> linkedList = new LinkedList<>();
        StreamJsonReader reader = (StreamJsonReader) this;
        reader.expectToken(1);
        while (reader.hasNext()) {
            linkedList.add(readValue());
        }
        reader.expectToken(2);
        return linkedList;
    }

    public final boolean skipNullIfPresent() {
        StreamJsonReader reader = (StreamJsonReader) this;
        // Consumes the token only when peek reports 9, so any other value is left in the stream
        // for the caller to read.
        if (reader.peek() != 9) {
            return false;
        }
        reader.nextNull();
        return true;
    }

    public final Object readValue() {
        StreamJsonReader reader = (StreamJsonReader) this;
        int token = reader.peek();
        // A token's code goes through EnumCodes.ordinal into TokenMap.ordinalMap; any ordinal the
        // table leaves at 0 reaches the default branch and throws.
        switch (TokenMap.ordinalMap[EnumCodes.ordinal(token)]) {
            case 1:
                return readList();
            case 2:
                return readMap();
            case 3:
                reader.nextNull();
                return null;
            case 4:
                return reader.nextBoolean();
            case 5:
                return new LazyNumber(reader.nextString());
            case 6:
                return reader.nextString();
            default:
                throw new IllegalStateException("Expected a value but was ".concat(JsonTokenKind.name(token)));
        }
    }

    /**
     * Like readList, but each element comes from elementReader, which has to consume one whole
     * value per call for the hasNext loop to advance.
     */
    public final void readArrayInto(ArrayList arrayList, ElementReader elementReader) {
        StreamJsonReader reader = (StreamJsonReader) this;
        reader.expectToken(1);
        while (reader.hasNext()) {
            arrayList.add(elementReader.read(this));
        }
        reader.expectToken(2);
    }

    public final String readStringOrNull() {
        if (skipNullIfPresent()) {
            return null;
        }
        return ((StreamJsonReader) this).nextString();
    }

    // Rethrows checked exceptions (such as MalformedURLException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
