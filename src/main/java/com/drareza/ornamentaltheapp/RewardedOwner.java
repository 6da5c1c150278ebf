/*
 * Subclasses supply the load callbacks; adUnitId is fixed at construction so a new load can target
 * the same unit.
 */
package com.drareza.ornamentaltheapp;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/** The rewarded load callback, carrying the ad unit id it loads so a dismissed ad can be reloaded. */
public abstract class RewardedOwner extends RewardedAdLoadCallback {
    public final String adUnitId;

    public RewardedOwner(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
