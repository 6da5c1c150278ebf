package com.drareza.ornamentaltheapp;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/** The rewarded load callback, carrying the ad unit id it loads so a dismissed ad can be reloaded. */
public abstract class RewardedOwner extends RewardedAdLoadCallback {
    public final String activity;

    public RewardedOwner(String activity) {
        this.activity = activity;
    }
}
