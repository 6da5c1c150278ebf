// Stand-in for the Play Store's billing service (a host; the app binds "com.android.vending.billing.InAppBillingService.BIND").
// It answers unpaid: it sells the products it is given, the user owns nothing and every purchase flow ends cancelled.
// Only a test's own call (addOwnedPurchase, completeNextPurchase) makes it report a purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class InAppBillingService extends Binder implements IInAppBillingService
{
	private final Context context;
	private final Map<String, String> catalogue = new LinkedHashMap<>();
	/** Owned purchases: {original JSON, signature, purchase token}. */
	private final List<String[]> owned = new ArrayList<>();
	private String[] nextPurchase;
	private int requests;

	public InAppBillingService(Context context)
	{
		this.context = context;
		attachInterface(this, DESCRIPTOR);
	}

	/** Lists a one-time product for sale, as its developer would in the Play Console. */
	public synchronized void addProduct(String productId, String title, long priceMicros, String currency) throws JSONException
	{
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
		format.setCurrency(Currency.getInstance(currency));
		JSONObject offer = new JSONObject().put("priceAmountMicros", priceMicros).put("priceCurrencyCode", currency)
			.put("formattedPrice", format.format(priceMicros / 1e6)).put("offerIdToken", "offer-" + productId);
		catalogue.put(productId, new JSONObject().put("productId", productId).put("type", "inapp").put("title", title)
			.put("name", title).put("packageName", context.getPackageName()).put("oneTimePurchaseOfferDetails", offer).toString());
	}

	/** Test's call only: the user owns this purchase (its JSON and Base64 signature). */
	public synchronized void addOwnedPurchase(String json, String signature) throws JSONException
	{
		owned.add(new String[] {json, signature, new JSONObject(json).getString("purchaseToken")});
	}

	/** Test's call only: the next purchase flow ends with this purchase instead of cancelled. */
	public synchronized void completeNextPurchase(String json, String signature) throws JSONException
	{
		nextPurchase = new String[] {json, signature, new JSONObject(json).getString("purchaseToken")};
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public synchronized int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return 0;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<>();
		for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST"))
		{
			if (catalogue.containsKey(id))
			{
				details.add(catalogue.get(id));
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String productId, String type, Bundle extraParams)
	{
		Bundle answer = new Bundle();
		if (!catalogue.containsKey(productId))
		{
			answer.putInt("RESPONSE_CODE", 4);
			return answer;
		}
		// The buy intent is a broadcast that carries the result at once, where Play's opens its
		// purchase screen, and an owned product is not refused with 7 as Play refuses it.
		Intent result = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(packageName);
		if (nextPurchase == null)
		{
			result.putExtra("RESPONSE_CODE", 1);
		} else
		{
			result.putExtra("RESPONSE_CODE", 0);
			result.putExtras(purchases(List.<String[]>of(nextPurchase)));
			owned.add(nextPurchase);
			nextPurchase = null;
		}
		answer.putInt("RESPONSE_CODE", 0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(context, ++requests, result,
			PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT));
		return answer;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type)
	{
		Bundle answer = purchases(owned);
		answer.putInt("RESPONSE_CODE", 0);
		return answer;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		String[] purchase = find(purchaseToken);
		if (purchase == null)
		{
			return 8;
		}
		owned.remove(purchase);
		return 0;
	}

	@Override
	public synchronized int acknowledgePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		return find(purchaseToken) == null ? 8 : 0;
	}

	private String[] find(String purchaseToken)
	{
		for (String[] purchase : owned)
		{
			if (purchase[2].equals(purchaseToken))
			{
				return purchase;
			}
		}
		return null;
	}

	private static Bundle purchases(List<String[]> list)
	{
		ArrayList<String> data = new ArrayList<>();
		ArrayList<String> signatures = new ArrayList<>();
		for (String[] purchase : list)
		{
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}
}
