// Stand-in for Play Billing's BillingBroadcastReceiver (renamed): turns a PURCHASES_UPDATED broadcast into a call
// of the purchases-updated listener.
package w1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

public final class h0_2 extends BroadcastReceiver
{
	public boolean b;
	public final i0_2 c;
	private final o_2 listener;

	h0_2(i0_2 manager, o_2 listener)
	{
		c = manager;
		this.listener = listener;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (!"com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction()))
		{
			return;
		}
		Bundle extras = intent.getExtras();
		listener.a(e0_2.r(zzb.zzb(extras, "BillingBroadcastManager"), zzb.zzk(extras, "BillingBroadcastManager")), zzb.zzi(extras));
	}
}
