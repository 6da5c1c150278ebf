// Stand-in for the Google Mobile Ads SDK's AdView (banner): a plain view whose load completes on the main thread
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    /**
     * Ignored in this stub, unlike the Mobile Ads SDK, where the banner takes this size.
     */
    public void setAdSize(AdSize size) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        LoadAdError.answerLoad(adUnitId, () -> { if (listener != null) listener.onAdLoaded(); },
                error -> { if (listener != null) listener.onAdFailedToLoad(error); });
    }

    public void destroy() { listener = null; }
}
