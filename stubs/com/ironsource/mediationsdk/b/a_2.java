// Stand-in for IronSource's timer base (renamed): the timer, its delay in ms, and the listener it fires
package com.ironsource.mediationsdk.b;

import java.util.Timer;

public abstract class a_2<T> {
    public Timer a;
    public final long b;
    public T c;

    public a_2(long delayMs) {
        this.b = delayMs;
    }

    public abstract void a();
}
