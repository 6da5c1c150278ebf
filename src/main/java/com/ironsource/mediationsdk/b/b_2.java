package com.ironsource.mediationsdk.b;

import java.util.Timer;

import timers.TimeoutTask;

public final class b_2 extends com.ironsource.mediationsdk.b.a_2<b_2.a_2> {

    public interface a_2 {
        void b();
    }

    public b_2(long j) {
        super(j);
    }

    @Override
    public final void a() {
        if (this.c != null) {
            ((a_2) this.c).b();
        }
    }

    public final void d() {
        // The listener stays null until a(timeoutListener) accepts one, so a timeout firing before
        // that does nothing.
        if (this.a != null) {
            this.a.cancel();
            this.a = null;
        }
    }

    // Restarts the timer; nothing happens for a non-positive delay or a missing listener.
    public final void a(a_2 timeoutListener) {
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
