// Stand-in for Play Billing's internal logging and Bundle helpers (renamed).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import w1.f_2;

public final class zzb
{
	public static void zzn(String tag, String message)
	{
		Log.v(tag, message);
	}

	public static void zzo(String tag, String message)
	{
		Log.w(tag, message);
	}

	public static void zzp(String tag, String message, Throwable error)
	{
		Log.w(tag, message, error);
	}

	/** The extra parameters of a buy intent. */
	public static Bundle zzf(f_2 flowParams, boolean acknowledgeSupported, boolean p, boolean q, String libraryVersion)
	{
		// Only the library version is put here, and flowParams and the flags are ignored; Play
		// Billing also adds the flow's own parameters.
		Bundle bundle = new Bundle();
		bundle.putString("playBillingLibraryVersion", libraryVersion);
		return bundle;
	}

	/** The response code of a service answer. */
	public static int zzb(Bundle bundle, String tag)
	{
		if (bundle == null)
		{
			zzo(tag, "Unexpected null bundle received!");
			return 6;
		}
		Object code = bundle.get("RESPONSE_CODE");
		if (code == null)
		{
			return 0;
		}
		return code instanceof Integer ? (Integer) code : (int) (long) (Long) code;
	}

	/** The debug message of a service answer. */
	public static String zzk(Bundle bundle, String tag)
	{
		return bundle == null || bundle.getString("DEBUG_MESSAGE") == null ? "" : bundle.getString("DEBUG_MESSAGE");
	}

	/** The purchases of a service answer or purchases-updated broadcast, or null when it has none. */
	public static List<Purchase> zzi(Bundle bundle)
	{
		ArrayList<String> data = bundle == null ? null : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatures = bundle == null ? null : bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		if (data == null || signatures == null)
		{
			return null;
		}
		List<Purchase> purchases = new ArrayList<>();
		for (int i = 0; i < data.size() && i < signatures.size(); i++)
		{
			try
			{
				purchases.add(new Purchase(data.get(i), signatures.get(i)));
			} catch (JSONException e)
			{
				zzp("BillingHelper", "Got an exception trying to decode the purchase!", e);
			}
		}
		return purchases;
	}
}
