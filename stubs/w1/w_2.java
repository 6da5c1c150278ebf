// Stand-in for a Play Billing merged-lambda class (renamed). Case 0: the legacy buy intent (returns the service's
// Bundle). Case 1: the product-details query; its answer goes to the listener on the UI thread.
package w1;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class w_2 implements Callable<Bundle>
{
	private final int which;
	private final d_2 client;
	private p_2 params;
	private l_2 listener;
	private String productId;
	private String productType;

	public w_2(d_2 client, p_2 params, l_2 listener, int which)
	{
		this.which = which;
		this.client = client;
		this.params = params;
		this.listener = listener;
	}

	public w_2(d_2 client, String productId, String productType, int which)
	{
		this.which = which;
		this.client = client;
		this.productId = productId;
		this.productType = productType;
	}

	@Override
	public final Bundle call()
	{
		if (which == 0)
		{
			return client.service().getBuyIntent(3, client.e.getPackageName(), productId, productType, null);
		}
		ArrayList<String> ids = new ArrayList<>();
		for (p_2.b_2 product : params.a)
		{
			ids.add(product.a);
		}
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", ids);
		// Every id goes in one request; the library splits the list into requests of at most 20
		// ids and joins the answers.
		Bundle answer = client.service().getSkuDetails(17, client.e.getPackageName(), params.a.get(0).b, query);
		int code = zzb.zzb(answer, "BillingClient");
		final g_2 result = e0_2.r(code, zzb.zzk(answer, "BillingClient"));
		final ArrayList<k_2> details = new ArrayList<>();
		if (code == 0)
		{
			try
			{
				for (String json : answer.getStringArrayList("DETAILS_LIST"))
				{
					details.add(new k_2(json));
				}
			} catch (JSONException e)
			{
				zzb.zzp("BillingClient", "Got a JSON exception trying to decode ProductDetails.", e);
				details.clear();
				result.a = 6;
			}
		}
		client.c.post(() -> listener.a(result, details));
		return null;
	}
}
