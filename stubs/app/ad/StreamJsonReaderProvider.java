// Stand-in for the SDK's JSON reader factory (only its type is used)
package app.ad;

public final class StreamJsonReaderProvider {
}
