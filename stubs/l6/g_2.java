// Stand-in for Mixpanel's MixpanelAPI (com.mixpanel.android:mixpanel-android, renamed). Events are queued
// by track (k) and moved to "sent" by flush (c); no network is used.
package l6;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class g_2 {
    /** token -> (application context -> instance), as MixpanelAPI.sInstanceMap. */
    public static final HashMap k = new HashMap();
    /** The preferences loader (sPrefsLoader). */
    public static final a_2 l = new a_2();
    /** The referrer preferences shared by every instance (sReferrerPrefs). */
    public static Future<SharedPreferences> m;

    public record Event(String name, JSONObject properties) {
    }

    public final String token;
    public final List<Event> queued = new ArrayList<>();
    public final List<Event> sent = new ArrayList<>();
    private final Future<SharedPreferences> optOutPrefs;

    public g_2(Context context, Future<SharedPreferences> referrerPreferences, String token) {
        this.token = token;
        optOutPrefs = l.a(context, "com.mixpanel.android.mpmetrics.MixpanelAPI_" + token, null);
    }

    /** registerAppLinksListeners: there is no app-links library to listen to. */
    public static void i(Context context, g_2 instance) {
    }

    /** checkIntentForInboundAppLink: there is no app-links library to ask. */
    public static void b(Context context) {
    }

    /** flush */
    public synchronized void c() {
        sent.addAll(queued);
        queued.clear();
    }

    /** hasOptedOutTracking */
    public boolean h() {
        try {
            return optOutPrefs.get().getBoolean("opt_out_" + token, false);
        } catch (Exception e) {
            return false;
        }
    }

    /** track */
    public synchronized void k(String eventName, JSONObject properties) {
        if (!h()) {
            queued.add(new Event(eventName, properties));
        }
    }

    /** SharedPreferencesLoader */
    public static final class a_2 {
        public Future<SharedPreferences> a(Context context, String name, Object listener) {
            FutureTask<SharedPreferences> task =
                    new FutureTask<>(() -> context.getSharedPreferences(name, Context.MODE_PRIVATE));
            task.run();
            return task;
        }
    }
}
