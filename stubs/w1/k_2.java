// Stand-in for Play Billing's ProductDetails and its OneTimePurchaseOfferDetails (renamed), read from the service's JSON.
package w1;

import org.json.JSONException;
import org.json.JSONObject;

public final class k_2
{
	public final JSONObject b;
	public final String c;
	public final String d;
	public final String e;
	public final String f;
	public final String g;
	private final a_2 offer;

	public k_2(String json) throws JSONException
	{
		// Only these fields are read; the library's ProductDetails also keeps name, description,
		// package name and subscription offers.
		b = new JSONObject(json);
		c = b.getString("productId");
		d = b.getString("type");
		e = b.optString("title");
		f = b.optString("skuDetailsToken");
		g = b.optString("serializedDocid", null);
		JSONObject details = b.optJSONObject("oneTimePurchaseOfferDetails");
		offer = details == null ? null : new a_2(details);
	}

	public a_2 a()
	{
		return offer;
	}

	public static final class a_2
	{
		public final String a;
		public final long b;
		public final String c;
		public final String d;

		a_2(JSONObject json)
		{
			a = json.optString("formattedPrice");
			b = json.optLong("priceAmountMicros");
			c = json.optString("priceCurrencyCode");
			d = json.optString("offerIdToken");
		}
	}
}
