/*
 * Wraps a java.util.Timer as a one-shot timeout. start stores the listener and schedules a
 * TimeoutTask for this after the delay held in field b, replacing any timer still pending, and
 * cancel drops it. a() calls the listener's onTimeout once one has been set.
 */
package com.ironsource.mediationsdk.b;

import java.util.Timer;

import timers.TimeoutTask;

public final class TimeoutTimer extends a_2<TimeoutTimer.Listener> {

    public interface Listener {
        void onTimeout();
    }

    public TimeoutTimer(long delayMs) {
        super(delayMs);
    }

    @Override
    public final void a() {
        if (this.c != null) {
            this.c.onTimeout();
        }
    }

    public final void cancel() {
        // The listener stays null until start(timeoutListener) accepts one, so a timeout firing
        // before that does nothing.
        if (this.a != null) {
            this.a.cancel();
            this.a = null;
        }
    }

    // Restarts the timer; nothing happens for a non-positive delay or a missing listener.
    public final void start(Listener timeoutListener) {
        // A delay of 0 or less, or a null listener, leaves any earlier timer and listener as they
        // were.
        if (this.b <= 0 || timeoutListener == null) {
            return;
        }
        this.c = timeoutListener;
        // Cancel any earlier timer first so each instance has at most one pending timeout.
        if (this.a != null) {
            this.a.cancel();
            this.a = null;
        }
        this.a = new Timer();
        this.a.schedule(new TimeoutTask(this), this.b);
    }
}
