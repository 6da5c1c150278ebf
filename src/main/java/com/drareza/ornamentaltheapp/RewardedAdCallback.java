/*
 * When a rewarded ad is dismissed, clears FirebaseAdmobWrapper's stored ad, requests a new one for
 * the owner's ad unit id, and then tells the runner through an async social event that carries the
 * dismiss response id.
 */
package com.drareza.ornamentaltheapp;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.yoyogames.runner.RunnerJNILib;

public final class RewardedAdCallback extends FullScreenContentCallback {
    public final RewardedOwner owner;

    public RewardedAdCallback(RewardedOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        FirebaseAdmobWrapper.mRewardedAd = null;
        FirebaseAdmobWrapper.initializeRewardedAds(owner.adUnitId);
        int map = RunnerJNILib.jCreateDsMap(null, null, null);
        RunnerJNILib.DsMapAddDouble(map, "id", FirebaseAdmobWrapper.ASYNC_RESPONSE_REWARDED_ADS_DID_DISMISS);
        RunnerJNILib.CreateAsynEventWithDSMap(map, FirebaseAdmobWrapper.EVENT_OTHER_SOCIAL);
    }
}
