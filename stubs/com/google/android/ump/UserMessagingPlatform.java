// Stand-in for the UMP consent library's UserMessagingPlatform: the form load listeners
package com.google.android.ump;

/**
 * Has no getConsentInformation or loadConsentForm here, unlike UMP.
 */
public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener { void onConsentFormLoadSuccess(ConsentForm form); }

    public interface OnConsentFormLoadFailureListener { void onConsentFormLoadFailure(FormError error); }
}
