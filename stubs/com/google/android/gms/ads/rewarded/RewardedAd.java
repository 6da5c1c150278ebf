// Stand-in for the Google Mobile Ads SDK's RewardedAd: loads and shows on the main thread, no network
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    /** The reward the ad server has set up for the app's rewarded ad units. */
    public static RewardItem serverReward = new RewardItem("Reward", 10);

    private final RewardItem reward = serverReward;
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        LoadAdError.answerLoad(adUnitId, () -> loadCallback.onAdLoaded(new RewardedAd()), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    /** The ad shows, the user watches it to the end (earning the reward), then closes it. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Here the reward is always earned and the ad closes at once; in the SDK, the user must
        // finish the ad and close it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            listener.onUserEarnedReward(reward);
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
