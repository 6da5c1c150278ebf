// Stand-in for Google datatransport's Transport (renamed)
package transport;

public interface EventTransport<T> {
}
