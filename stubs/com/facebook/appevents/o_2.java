// Stand-in for Facebook app events' FlushReason (renamed)
package com.facebook.appevents;

public enum o_2 {
    TIMER,
    EVENT_THRESHOLD
}
