// Stand-in for Firebase concurrent's DelegatingScheduledExecutorService: the executor it hands work to
package com.google.firebase.concurrent;

import java.util.concurrent.Executor;

/**
 * Schedules nothing here, while Firebase's class is a ScheduledExecutorService.
 */
public final class DelegatingScheduledExecutorService {
    public final Executor delegate;

    public DelegatingScheduledExecutorService(Executor delegate) {
        this.delegate = delegate;
    }
}
