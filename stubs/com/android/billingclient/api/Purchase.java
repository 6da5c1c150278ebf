// Stand-in for Play Billing's Purchase (real class name, renamed members).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class Purchase
{
	/** The original JSON of the purchase, as signed. */
	public final String a;
	/** The Base64 signature of a. */
	public final String b;
	public final JSONObject c;

	public Purchase(String originalJson, String signature) throws JSONException
	{
		a = originalJson;
		b = signature;
		c = new JSONObject(originalJson);
	}

	/** The product ids. */
	public ArrayList<String> a()
	{
		ArrayList<String> products = new ArrayList<>();
		JSONArray ids = c.optJSONArray("productIds");
		if (ids != null)
		{
			for (int i = 0; i < ids.length(); i++)
			{
				products.add(ids.optString(i));
			}
		} else if (c.has("productId"))
		{
			products.add(c.optString("productId"));
		}
		return products;
	}

	/** The purchase token. */
	public String b()
	{
		return c.optString("token", c.optString("purchaseToken"));
	}
}
