// Stand-in for Facebook app events' AppEventQueue (renamed): adds events on its executor, flushes by count or timer
package com.facebook.appevents;

import app.task.DispatchRunnable;
import events.EventCollection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class i_2 {
    public static final String a = "AppEventQueue";
    public static volatile int b = 100;
    public static final EventCollection c = new EventCollection();
    public static final ScheduledExecutorService d = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, a);
        thread.setDaemon(true);
        return thread;
    });
    public static volatile ScheduledFuture<?> e;
    public static final Runnable f = () -> {
        e = null;
        if (l_2.a_2.b() != k_2.b_2.EXPLICIT_ONLY) {
            d(o_2.TIMER);
        }
    };
    /** The reasons of the flushes asked for, in order (the send itself is not part of this stand-in). */
    public static final List<o_2> flushes = new CopyOnWriteArrayList<>();

    public static void d(o_2 reason) {
        flushes.add(reason);
    }

    static void add(a_2 accessTokenAppId, d_2 appEvent) {
        d.execute(new DispatchRunnable(accessTokenAppId, appEvent, 5));
    }
}
