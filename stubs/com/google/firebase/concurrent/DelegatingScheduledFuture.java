// Stand-in for Firebase concurrent's DelegatingScheduledFuture completer (Completer; FutureCompleter, the side that takes a failure, is this tree's own name)
package com.google.firebase.concurrent;

public final class DelegatingScheduledFuture {
    public interface Completer {
    }

    public interface FutureCompleter extends Completer {
        void setException(Throwable t);
    }
}
