// Stand-in for the SDK's copy of Okio's ByteString; holds an okio.ByteString
package app.ad;

public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    /** R8 name of Okio's ByteString.Companion. */
    public static final okio.ByteString.Companion e = okio.ByteString.Companion;

    final okio.ByteString bytes;

    public ByteString(byte[] data) {
        bytes = okio.ByteString.of(data);
    }

    public int size() {
        return bytes.size();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteString && bytes.equals(((ByteString) other).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }

    @Override
    public String toString() {
        return bytes.toString();
    }
}
