// Stand-in for the UMP consent library's ConsentForm: the user answers the form and it closes
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentForm {
    public interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }

    private final ConsentInformation information;

    public ConsentForm(ConsentInformation information) { this.information = information; }

    /**
     * No form appears: consent is marked obtained without the user, unlike UMP.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            information.status = 3;
            listener.onConsentFormDismissed(null);
        });
    }
}
