// Stand-in for Facebook app events' FlushReason
package com.facebook.appevents;

public enum FlushReason {
    TIMER,
    EVENT_THRESHOLD
}
