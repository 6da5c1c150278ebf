// Stand-in for Facebook app events' AppEventCollection (renamed): one state per app id, made when first asked for
package events;

import com.facebook.appevents.a_2;
import com.facebook.appevents.s_2;

import java.util.HashMap;

public final class EventCollection {
    private final HashMap<a_2, s_2> states = new HashMap<>();

    public synchronized s_2 getEventsState(a_2 accessTokenAppId) {
        return states.computeIfAbsent(accessTokenAppId, key -> new s_2());
    }

    public synchronized int eventCount() {
        int count = 0;
        for (s_2 state : states.values()) {
            synchronized (state) {
                count += state.events.size();
            }
        }
        return count;
    }
}
