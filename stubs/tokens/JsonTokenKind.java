// Stand-in for the R8 helper of the SDK's unboxed JsonToken enum (token = ordinal + 1, in android.util.JsonToken's order)
package tokens;

import android.util.JsonToken;

public final class JsonTokenKind {
    public static int[] values() {
        int[] tokens = new int[JsonToken.values().length];
        for (int i = 0; i < tokens.length; i++) tokens[i] = i + 1;
        return tokens;
    }

    public static String name(int token) {
        return JsonToken.values()[token - 1].name();
    }
}
