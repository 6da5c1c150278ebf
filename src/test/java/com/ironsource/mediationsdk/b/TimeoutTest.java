package com.ironsource.mediationsdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** L5: IronSource's one-shot timeout. */
public class TimeoutTest {
    /** The listener fires once, after the delay. */
    @Test
    public void firesAfterDelay() throws Exception {
        b_2 timer = new b_2(60);
        CountDownLatch fired = new CountDownLatch(1);
        long start = System.nanoTime();
        timer.a(fired::countDown);
        assertTrue(fired.await(2, TimeUnit.SECONDS));
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) >= 60);
        timer.d();
        assertNull(timer.a);
    }

    /** A cancel before the delay, a restart, a non-positive delay and a missing listener. */
    @Test
    public void cancelRestartAndRefusals() throws Exception {
        AtomicInteger fires = new AtomicInteger();
        b_2 cancelled = new b_2(80);
        cancelled.a(fires::incrementAndGet);
        cancelled.d();

        b_2 restarted = new b_2(80);
        restarted.a(fires::incrementAndGet);
        restarted.a(fires::incrementAndGet); // replaces the first timer: one fire only

        b_2 zero = new b_2(0);
        zero.a(fires::incrementAndGet);
        b_2 noListener = new b_2(10);
        noListener.a(null);
        assertNull(zero.a);
        assertNull(noListener.a);

        Thread.sleep(300);
        assertEquals(1, fires.get());
        restarted.d();
    }
}
