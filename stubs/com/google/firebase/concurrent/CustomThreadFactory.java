// Stand-in for Firebase concurrent's CustomThreadFactory: priority and policy for its threads
package com.google.firebase.concurrent;

import android.os.StrictMode;

/**
 * Makes no threads here, while Firebase's CustomThreadFactory is a ThreadFactory.
 */
public final class CustomThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public CustomThreadFactory(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
