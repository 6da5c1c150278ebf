// Stand-in for Facebook app events' AppEventsLoggerImpl (renamed): logs an event into the queue
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public final class l_2 {
    private final String applicationId;

    public l_2(Context context, String applicationId) {
        this.applicationId = applicationId;
    }

    public void d(Bundle params, String eventName) {
        i_2.add(new com.facebook.appevents.a_2(applicationId), new d_2(eventName, params));
    }

    public static final class a_2 {
        public static volatile k_2.b_2 flushBehavior = k_2.b_2.AUTO;

        public static k_2.b_2 b() {
            return flushBehavior;
        }
    }
}
