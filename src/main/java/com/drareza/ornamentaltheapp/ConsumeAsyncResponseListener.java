/*
 * On response code 0 reports the consumed token to the runner; any other code puts the token in
 * the retry queue.
 */
package com.drareza.ornamentaltheapp;

public final class ConsumeAsyncResponseListener implements w1.i_2
{
	@Override
	public final void a(w1.g_2 billingResult, String purchaseToken)
	{
		if (billingResult.a == 0) {
			GooglePlayBillingWrapper.sendAsyncEventConsumeResponse(purchaseToken);
		} else {
			GooglePlayBillingWrapper.addUnconsumedPurchase(purchaseToken);
		}
	}
}
