// Stand-in for FacebookSdk's application context
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static volatile Context applicationContext;

    public static Context getApplicationContext() {
        Context context = applicationContext;
        if (context == null) {
            // Stub throws IllegalStateException; Facebook throws
            // FacebookSdkNotInitializedException.
            throw new IllegalStateException("The SDK has not been initialized");
        }
        return context;
    }
}
