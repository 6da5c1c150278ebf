/*
 * Checks TimeoutTimer's one-shot firing against real wall time. In the first test, a 60 ms timer
 * counts down a latch, the elapsed time must reach the delay, and cancel leaves field a null. The
 * second test starts four timers that share one counter: one cancelled, one restarted, one with
 * zero delay and one with no listener. After 300 ms it expects exactly one fire.
 */
package com.ironsource.mediationsdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** IronSource's one-shot timeout. */
public class TimeoutTest {
    /** The listener fires once, after the delay. */
    @Test
    public void firesAfterDelay() throws Exception {
        TimeoutTimer timer = new TimeoutTimer(60);
        CountDownLatch fired = new CountDownLatch(1);
        long start = System.nanoTime();
        timer.start(fired::countDown);
        assertTrue(fired.await(2, TimeUnit.SECONDS));
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) >= 60);
        timer.cancel();
        assertNull(timer.a);
    }

    /** A cancel before the delay, a restart, a non-positive delay and a missing listener. */
    @Test
    public void cancelRestartAndRefusals() throws Exception {
        AtomicInteger fires = new AtomicInteger();
        TimeoutTimer cancelled = new TimeoutTimer(80);
        cancelled.start(fires::incrementAndGet);
        cancelled.cancel();

        TimeoutTimer restarted = new TimeoutTimer(80);
        restarted.start(fires::incrementAndGet);
        restarted.start(fires::incrementAndGet); // replaces the first timer: one fire only

        TimeoutTimer zero = new TimeoutTimer(0);
        zero.start(fires::incrementAndGet);
        TimeoutTimer noListener = new TimeoutTimer(10);
        noListener.start(null);
        // Both leave a null, so neither schedules anything; the single count must come from the
        // restarted timer.
        assertNull(zero.a);
        assertNull(noListener.a);

        // 300 ms is well past the 80 ms delay, so a count of 1 shows that neither the cancelled
        // timer nor the replaced first start fired.
        Thread.sleep(300);
        assertEquals(1, fires.get());
        restarted.cancel();
    }
}
