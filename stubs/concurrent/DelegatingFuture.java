// Stand-in for Firebase concurrent's DelegatingScheduledFuture completer types (renamed)
package concurrent;

public final class DelegatingFuture {
    public interface Completer {
    }

    public interface FutureCompleter extends Completer {
        void setException(Throwable t);
    }
}
