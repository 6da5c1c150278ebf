// Stand-in for Play Billing's BillingBroadcastManager (renamed): holds the purchases-updated receiver.
package w1;

import android.content.Context;

public final class i0_2
{
	public final Context a;
	public final h0_2 b;

	i0_2(Context context, o_2 listener)
	{
		a = context;
		b = new h0_2(this, listener);
	}

	public final void a()
	{
		if (b.b)
		{
			a.unregisterReceiver(b);
			b.b = false;
		}
	}
}
