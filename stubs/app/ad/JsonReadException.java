// Stand-in for the SDK's unchecked JSON read error
package app.ad;

public final class JsonReadException extends RuntimeException {
    public JsonReadException(Throwable cause) {
        super(cause);
    }
}
