// Stand-in for the SDK's state store: an editor's values are saved into SharedPreferences
package app.ad;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class StateStore {
    public final SharedPreferences prefs;

    public StateStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Editor edit() {
        return new Editor();
    }

    public final class Editor {
        public final HashMap<String, Object> values = new HashMap<>();

        public void save() {
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Integer) editor.putInt(entry.getKey(), (Integer) value);
                else if (value instanceof Long) editor.putLong(entry.getKey(), (Long) value);
                else if (value instanceof Boolean) editor.putBoolean(entry.getKey(), (Boolean) value);
                else editor.putString(entry.getKey(), String.valueOf(value));
            }
            editor.apply();
        }

        public void release() {
            values.clear();
        }
    }
}
