/*
 * Reacts to an interstitial ad's full-screen events by updating FirebaseAdmobWrapper's static
 * interstitial state and reporting to the game runner.
 */
package com.drareza.ornamentaltheapp;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.yoyogames.runner.RunnerJNILib;

public final class InterstitialAdCallback extends FullScreenContentCallback {
    public final InterstitialOwner owner;

    public InterstitialAdCallback(InterstitialOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Posts a runner map holding the dismiss response id and the current interstitialId as an
        // async social event.
        int map = RunnerJNILib.jCreateDsMap(null, null, null);
        RunnerJNILib.DsMapAddDouble(map, "id", FirebaseAdmobWrapper.ASYNC_RESPONSE_INTERSTITIAL_ADS_DID_DISMISS);
        RunnerJNILib.DsMapAddDouble(map, "interstitialId", FirebaseAdmobWrapper.interstitialId);
        RunnerJNILib.CreateAsynEventWithDSMap(map, FirebaseAdmobWrapper.EVENT_OTHER_SOCIAL);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // As soon as the ad shows, it is cleared and the next one is requested with the owner's ad
        // unit id, before this one is dismissed.
        FirebaseAdmobWrapper.mInterstitialAd = null;
        FirebaseAdmobWrapper.initializeInterstitials(owner.adUnitId);
    }
}
