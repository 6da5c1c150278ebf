// Stand-in for Facebook app events' AppEventsLogger: its FlushBehavior
package com.facebook.appevents;

public final class AppEventsLogger {
    public enum FlushBehavior {
        AUTO,
        EXPLICIT_ONLY
    }
}
