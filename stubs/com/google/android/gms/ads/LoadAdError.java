// Stand-in for the Google Mobile Ads SDK's LoadAdError; answers loads on the main thread; only a malformed ad unit id fails
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class LoadAdError {
    private final int code;
    private final String message;

    LoadAdError(int code, String message) { this.code = code; this.message = message; }

    /**
     * Answers a load of this ad unit on the main thread: loaded, or failed with code 1 (invalid request) when the id
     * is not of the form "ca-app-pub-N/N".
     */
    public static void answerLoad(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        // No network request here, unlike the Mobile Ads SDK: only the form of the id decides
        // success.
        boolean valid = adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) loaded.run(); else failed.accept(new LoadAdError(1, "Invalid ad unit ID"));
        });
    }

    @Override
    public String toString() {
        return "{\"Code\":" + code + ",\"Message\":\"" + message + "\",\"Domain\":\"com.google.android.gms.ads\"}";
    }
}
