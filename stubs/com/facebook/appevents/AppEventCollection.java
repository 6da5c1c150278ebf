// Stand-in for Facebook app events' AppEventCollection: one state per app id, made when first asked for
package com.facebook.appevents;

import java.util.HashMap;

public final class AppEventCollection {
    private final HashMap<AccessTokenAppIdPair, SessionEventsState> stateMap = new HashMap<>();

    public synchronized SessionEventsState getSessionEventsState(AccessTokenAppIdPair accessTokenAppId) {
        return stateMap.computeIfAbsent(accessTokenAppId, key -> new SessionEventsState());
    }

    public synchronized int getEventCount() {
        int count = 0;
        for (SessionEventsState state : stateMap.values()) {
            synchronized (state) {
                count += state.events.size();
            }
        }
        return count;
    }
}
