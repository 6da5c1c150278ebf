/*
 * Subclasses implement the load callbacks; the final adUnitId lets them start a new load for the
 * same unit.
 */
package com.drareza.ornamentaltheapp;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** The interstitial load callback, carrying the ad unit id it loads so a shown ad can be reloaded. */
public abstract class InterstitialOwner extends InterstitialAdLoadCallback {
    public final String adUnitId;

    public InterstitialOwner(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
