// Stand-in for Facebook app events' AppEventQueue: adds events on its executor, flushes by count or timer
package com.facebook.appevents;

import app.task.DispatchRunnable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class AppEventQueue {
    public static final String TAG = "AppEventQueue";
    public static volatile int NUM_LOG_EVENTS_TO_TRY_TO_FLUSH_AFTER = 100;
    public static final AppEventCollection appEventCollection = new AppEventCollection();
    public static final ScheduledExecutorService singleThreadExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    public static volatile ScheduledFuture<?> scheduledFuture;
    public static final Runnable flushRunnable = () -> {
        scheduledFuture = null;
        if (AppEventsLoggerImpl.Companion.getFlushBehavior() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY) {
            flushAndWait(FlushReason.TIMER);
        }
    };
    /** The reasons of the flushes asked for, in order (the send itself is not part of this stand-in). */
    public static final List<FlushReason> flushes = new CopyOnWriteArrayList<>();

    public static void flushAndWait(FlushReason reason) {
        // Only records the reason here; in the Facebook SDK this sends the stored events and waits
        // for the answer.
        flushes.add(reason);
    }

    static void add(AccessTokenAppIdPair accessTokenAppId, AppEvent appEvent) {
        singleThreadExecutor.execute(new DispatchRunnable(accessTokenAppId, appEvent, 5));
    }
}
