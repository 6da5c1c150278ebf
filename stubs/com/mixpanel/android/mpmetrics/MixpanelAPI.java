// Stand-in for Mixpanel's MixpanelAPI (com.mixpanel.android:mixpanel-android). Events are queued
// by track and moved to "sent" by flush; no network is used.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public class MixpanelAPI {
    /** token -> (application context -> instance). */
    public static final HashMap sInstanceMap = new HashMap();
    public static final SharedPreferencesLoader sPrefsLoader = new SharedPreferencesLoader();
    /** The referrer preferences shared by every instance. */
    public static Future<SharedPreferences> sReferrerPrefs;

    public record Event(String name, JSONObject properties) {
    }

    public final String token;
    public final List<Event> queued = new ArrayList<>();
    public final List<Event> sent = new ArrayList<>();
    private final Future<SharedPreferences> optOutPrefs;

    public MixpanelAPI(Context context, Future<SharedPreferences> referrerPreferences, String token) {
        this.token = token;
        // The referrerPreferences argument is ignored here, while the library keeps it for its
        // referrer properties.
        optOutPrefs = sPrefsLoader.loadPreferences(context, "com.mixpanel.android.mpmetrics.MixpanelAPI_" + token, null);
    }

    /** There is no app-links library to listen to. */
    public static void registerAppLinksListeners(Context context, MixpanelAPI instance) {
    }

    /** There is no app-links library to ask. */
    public static void checkIntentForInboundAppLink(Context context) {
    }

    public synchronized void flush() {
        sent.addAll(queued);
        queued.clear();
    }

    public boolean hasOptedOutTracking() {
        try {
            return optOutPrefs.get().getBoolean("opt_out_" + token, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Events are stored exactly as given; the library's track also adds the time, distinct id and
     * super properties.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        if (!hasOptedOutTracking()) {
            queued.add(new Event(eventName, properties));
        }
    }
}
