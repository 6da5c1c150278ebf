// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): keeps the custom keys and
// the non-fatal reports, each with the keys it was recorded with, so a caller can read them back.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public record Report(Throwable throwable, Map<String, String> keys) {
    }

    public final Map<String, String> customKeys = new HashMap<>();
    public final List<Report> reports = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /**
     * Stores the report with a snapshot of the keys in memory, while Crashlytics queues it for
     * upload.
     */
    public synchronized void recordException(Throwable throwable) {
        reports.add(new Report(throwable, new HashMap<>(customKeys)));
    }
}
