// Stand-in for the SDK's JSON writer (maps, lists and scalars); hands on to org.json
package app.ad;

import org.json.JSONObject;

public final class Json {
    public static String encode(Object value) {
        Object wrapped = JSONObject.wrap(value);
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }
}
