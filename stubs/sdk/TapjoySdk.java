// Stand-in for the Tapjoy SDK's global state: initialised once its context is set
package sdk;

import android.content.Context;

public final class TapjoySdk {
    public static volatile Context context;

    public static boolean isInitialized() {
        return context != null;
    }
}
