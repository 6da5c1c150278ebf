// Stand-in for Play Billing's buy-intent task (renamed): asks the Play Store service for the buy intent.
package w1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class v_2 implements Callable<Bundle>
{
	private final d_2 client;
	private final int apiVersion;
	private final String productId;
	private final String productType;
	private final Bundle extraParams;

	public v_2(d_2 client, int apiVersion, String productId, String productType, f_2 flowParams, Bundle extraParams)
	{
		this.client = client;
		this.apiVersion = apiVersion;
		this.productId = productId;
		this.productType = productType;
		this.extraParams = extraParams;
	}

	@Override
	public final Bundle call()
	{
		return client.service().getBuyIntent(apiVersion, client.e.getPackageName(), productId, productType, extraParams);
	}
}
