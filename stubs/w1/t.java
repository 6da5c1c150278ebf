// Stand-in for Play Billing's acknowledge task (renamed): asks the Play Store service to acknowledge the purchase.
package w1;

import java.util.concurrent.Callable;

public final class t implements Callable<Void>
{
	private final d_2 client;
	private final a_2 params;

	public t(d_2 client, a_2 params, b_2 listener)
	{
		this.client = client;
		this.params = params;
	}

	@Override
	public final Void call()
	{
		// Unlike the library, the listener is never told.
		client.service().acknowledgePurchase(9, client.e.getPackageName(), params.a);
		return null;
	}
}
