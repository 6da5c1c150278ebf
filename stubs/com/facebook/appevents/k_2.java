// Stand-in for Facebook app events' AppEventsLogger (renamed): its FlushBehavior
package com.facebook.appevents;

public final class k_2 {
    public enum b_2 {
        AUTO,
        EXPLICIT_ONLY
    }
}
