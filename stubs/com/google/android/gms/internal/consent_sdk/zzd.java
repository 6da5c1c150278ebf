// Stand-in for the UMP consent library's internal component holder: consent info and the form loader
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class zzd {
    private static zzd instance;
    private final Context app;
    private final ConsentInformation information = new ConsentInformation();

    private zzd(Context app) { this.app = app; }

    /** One holder per application (a process has one; each Robolectric test has its own). */
    public static synchronized zzd zza(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new zzd(app);
        return instance;
    }

    public ConsentInformation zzb() { return information; }

    public FormLoader zzc() { return new FormLoader(); }

    public final class FormLoader {
        public void zza(UserMessagingPlatform.OnConsentFormLoadSuccessListener success,
                        UserMessagingPlatform.OnConsentFormLoadFailureListener failure) {
            // The failure listener is never called here, while the UMP library calls it when a
            // form cannot be loaded.
            new Handler(Looper.getMainLooper()).post(() -> success.onConsentFormLoadSuccess(new ConsentForm(information)));
        }
    }
}
