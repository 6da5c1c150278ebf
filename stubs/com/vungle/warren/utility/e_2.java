// Stand-in for an R8-merged helper class: Mixpanel's MPLog (w, shouldLog), Crashlytics' event logger
// used while Firebase Analytics is unavailable (an instance), and the ad SDK's JSON encoder of action data.
package com.vungle.warren.utility;

import android.util.Log;

import org.json.JSONObject;

public class e_2 implements com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger {
    /** MPLog's minimum level: warnings and above. */
    private static final int MIN_LEVEL = Log.WARN;

    public static void w(String tag, String message) {
        if (shouldLog(Log.WARN)) {
            Log.w(tag, message);
        }
    }

    public static boolean shouldLog(int level) {
        return level >= MIN_LEVEL;
    }

    /** The JSON text of an action's data (a map, list or plain value); null stays null. */
    public static String jsonText(Object data) {
        return data == null ? null : String.valueOf(JSONObject.wrap(data));
    }
}
