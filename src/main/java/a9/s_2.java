/*
 * Reports each purchase in a successful update as its own event: status 0 with the purchase's
 * details when it passes both checks, or status 6 with blank fields otherwise. Any other result,
 * or a null list, sends one event with no SKUs and the result's a field as its status.
 */
package a9;

import com.android.billingclient.api.Purchase;
import com.drareza.ornamentaltheapp.GooglePlayBillingWrapper;

import org.json.JSONArray;

import java.util.List;

import w1.g_2;
import w1.o_2;

/**
 * The billing client's purchases-updated listener: tells the game the result of each purchase flow (60003).
 * A purchase that is pending or fails the signature check is reported as an error, without its token.
 */
public final class s_2 implements o_2
{
	@Override
	public final void a(g_2 billingResult, List<Purchase> purchases)
	{
		if (billingResult.a == 0 && purchases != null)
		{
			for (Purchase purchase : purchases)
			{
				String skus = new JSONArray(purchase.a()).toString();
				// A missing purchaseState reads as 1, so such a purchase still goes on to the
				// signature check.
				if (purchase.c.optInt("purchaseState", 1) != 4 && GooglePlayBillingWrapper.verifyPurchase(purchase))
				{
					GooglePlayBillingWrapper.sendAsyncEventPurchaseUpdated(skus, 0, purchase.b(), purchase.a, purchase.b);
				} else
				{
					GooglePlayBillingWrapper.sendAsyncEventPurchaseUpdated(skus, 6, "", "", "");
				}
			}
		} else
		{
			GooglePlayBillingWrapper.sendAsyncEventPurchaseUpdated("", billingResult.a, "", "", "");
		}
	}
}
