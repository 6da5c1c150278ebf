// Stand-in for Firebase concurrent's DelegatingScheduledFuture completer types
package com.google.firebase.concurrent;

public final class DelegatingScheduledFuture {
    public interface Completer {
    }

    public interface FutureCompleter extends Completer {
        void setException(Throwable t);
    }
}
