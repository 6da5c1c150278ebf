// Stand-in for Firebase Analytics' FirebaseAnalytics; field a is the measurement proxy that user properties go
// through, a(Bundle, String) is logEvent with its arguments the other way round (the time-limit event uses it)
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    /** One logged event: its name and a copy of its parameters (null when none were given). */
    public static final class Event {
        public final String name;
        public final Bundle params;
        Event(String name, Bundle params) { this.name = name; this.params = params; }
    }

    private static FirebaseAnalytics instance;
    private final Context app;

    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Object> userProperties = Collections.synchronizedMap(new HashMap<>());
    public final Proxy a = new Proxy();

    public final class Proxy {
        public void zzO(String origin, String name, Object value, boolean fromApp) { userProperties.put(name, value); }
    }

    private FirebaseAnalytics(Context app) { this.app = app; }

    /** One instance per application (a process has one; each Robolectric test has its own). */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new FirebaseAnalytics(app);
        return instance;
    }

    /**
     * Keeps the event and a copy of its params in events instead of sending it, unlike Firebase
     * Analytics.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    public void a(Bundle params, String name) { logEvent(name, params); }
}
