// Stand-in for the UMP consent library's ConsentInformation; the update answers on the main thread
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }

    public interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError error); }

    /** The consent server's answer for this user: true where a consent form must be shown (e.g. in the EEA). */
    public boolean formRequired;
    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    int status;

    /**
     * Params and the failure listener are ignored and no server is asked, so this never fails,
     * unlike UMP.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (status != 3) status = formRequired ? 2 : 1;
            success.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() { return status; }

    public boolean isConsentFormAvailable() { return formRequired; }
}
