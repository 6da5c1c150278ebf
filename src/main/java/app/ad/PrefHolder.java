/*
 * Base for one SharedPreferences entry named by key. clear removes the entry through apply, which
 * changes memory at once and writes to disk asynchronously.
 */
package app.ad;

import android.content.SharedPreferences;

public abstract class PrefHolder<T> {
    public final SharedPreferences prefs;
    public final String key;

    public PrefHolder(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public final void clear() {
        prefs.edit().remove(key).apply();
    }
}
