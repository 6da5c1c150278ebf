// Stand-in for Facebook app events' AppEventsLoggerImpl: logs an event into the queue
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public final class AppEventsLoggerImpl {
    private final String applicationId;

    public AppEventsLoggerImpl(Context context, String applicationId) {
        this.applicationId = applicationId;
    }

    public void logEvent(Bundle params, String eventName) {
        // Facebook's logger validates the event first and drops invalid ones.
        AppEventQueue.add(new AccessTokenAppIdPair(applicationId), new AppEvent(eventName, params));
    }

    public static final class Companion {
        public static volatile AppEventsLogger.FlushBehavior flushBehaviorField = AppEventsLogger.FlushBehavior.AUTO;

        public static AppEventsLogger.FlushBehavior getFlushBehavior() {
            return flushBehaviorField;
        }
    }
}
