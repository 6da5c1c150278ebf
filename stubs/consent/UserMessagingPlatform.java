// Stand-in for the UMP consent library's UserMessagingPlatform (renamed package): the form load listeners
package consent;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener { void onConsentFormLoadSuccess(ConsentForm form); }

    public interface OnConsentFormLoadFailureListener { void onConsentFormLoadFailure(FormError error); }
}
