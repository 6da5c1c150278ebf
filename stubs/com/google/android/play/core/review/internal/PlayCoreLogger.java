// Stand-in for Play Core's logger.
package com.google.android.play.core.review.internal;

import android.util.Log;

import java.util.Locale;

public class PlayCoreLogger {
    public final String tag;

    public PlayCoreLogger(String tag) {
        this.tag = tag;
    }

    public void log(String format, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(tag, format, args));
        }
    }

    public static String format(String tag, String format, Object[] args) {
        // Bad formats throw here; Play Core falls back to appending args.
        return tag + " : " + (args.length > 0 ? String.format(Locale.US, format, args) : format);
    }
}
