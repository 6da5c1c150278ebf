// Stand-in for Mixpanel's SharedPreferencesLoader: loads a preferences file as a future
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class SharedPreferencesLoader {
    public Future<SharedPreferences> loadPreferences(Context context, String name, Object listener) {
        FutureTask<SharedPreferences> task =
                new FutureTask<>(() -> context.getSharedPreferences(name, Context.MODE_PRIVATE));
        // Loads at once here, not on a background executor.
        task.run();
        return task;
    }
}
