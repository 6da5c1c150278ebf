// Stand-in for Firebase components' Deferred
package com.google.firebase.inject;

/**
 * Declares no whenAvailable here, unlike Firebase's Deferred.
 */
public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(T value);
    }
}
