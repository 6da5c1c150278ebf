/*
 * String entry on PrefHolder. get returns null when the key is absent, and set writes through
 * apply.
 */
package app.ad;

import android.content.SharedPreferences;

public final class StringPref extends PrefHolder<String> {

    public StringPref(SharedPreferences prefs, String key) {
        super(prefs, key);
    }

    public final String get() {
        return prefs.getString(key, null);
    }

    public final void set(String value) {
        prefs.edit().putString(key, value).apply();
    }
}
