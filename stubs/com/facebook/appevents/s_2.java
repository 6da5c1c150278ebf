// Stand-in for Facebook app events' SessionEventsState (renamed): the events waiting for a flush
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.List;

public final class s_2 {
    public final List<d_2> events = new ArrayList<>();

    public synchronized void a(d_2 event) {
        events.add(event);
    }
}
