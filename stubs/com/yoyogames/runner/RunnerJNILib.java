// Stand-in for the GameMaker runner's native bridge (a host program, not rebuilt).
// It keeps each DsMap in memory and records every async event so that a caller can read them back.
package com.yoyogames.runner;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunnerJNILib {
    /** No native library is loaded here, so nothing can have failed to load. */
    public static boolean ms_loadLibraryFailed = false;
    public static Context ms_context;

    /** One async event as the runner would queue it for the game. */
    public static final class AsyncEvent {
        public final int type;
        public final Map<String, Object> map;

        AsyncEvent(int type, Map<String, Object> map) {
            this.type = type;
            this.map = map;
        }
    }

    private static final Map<Integer, Map<String, Object>> maps = new HashMap<>();
    private static final List<AsyncEvent> events = new ArrayList<>();
    private static int nextMap = 1;

    public static void Init() {
    }

    public static synchronized int jCreateDsMap(String[] keys, String[] strings, double[] doubles) {
        int id = nextMap++;
        Map<String, Object> map = new HashMap<>();
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                map.put(keys[i], strings != null && strings[i] != null ? strings[i] : (Object) doubles[i]);
            }
        }
        maps.put(id, map);
        return id;
    }

    public static synchronized void DsMapAddDouble(int map, String key, double value) {
        maps.get(map).put(key, value);
    }

    public static synchronized void DsMapAddString(int map, String key, String value) {
        maps.get(map).put(key, value);
    }

    public static synchronized void CreateAsynEventWithDSMap(int map, int eventType) {
        events.add(new AsyncEvent(eventType, maps.remove(map)));
    }

    /** The async events sent so far, oldest first. */
    public static synchronized List<AsyncEvent> events() {
        return new ArrayList<>(events);
    }

    /** Forgets every map and event. */
    public static synchronized void reset() {
        maps.clear();
        events.clear();
    }
}
