/*
 * Advances the retry queue: on code 0 it drops the head token, saves the rest and moves on;
 * otherwise it retries that head after 5000 ms.
 */
package com.drareza.ornamentaltheapp;

import android.os.Handler;

public final class ConsumeResponseListener implements w1.i_2
{
	@Override
	public final void a(w1.g_2 billingResult, String purchaseToken) {
		if (billingResult.a == 0) {
			GooglePlayBillingWrapper.unconsumedPurchases.remove(0);
			GooglePlayBillingWrapper.storeUnconsumedPurchases();
			GooglePlayBillingWrapper.consumeUnconsumedPurchases();
		} else {
			(new Handler(RunnerActivity.CurrentActivity.getMainLooper())).postDelayed(GooglePlayBillingWrapper.consumeRunnable, 5000L);
		}
	}
}
