// Stand-in for Play Billing's BillingServiceConnection (renamed): on connect it checks that the Play Store service
// supports billing, marks the client ready and reports the setup result to the app's state listener.
package w1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zzb;

public final class d0_2 implements ServiceConnection
{
	private final d_2 a;
	public final Object b = new Object();
	public boolean c;
	public e_2 d;

	public d0_2(d_2 client, e_2 listener)
	{
		a = client;
		d = listener;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder)
	{
		zzb.zzn("BillingClient", "Billing service connected.");
		a.f = binder == null ? null : binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
		if (a.g(() -> {
			int code;
			try
			{
				// Asks one fixed API version about in-app only; the library tries versions from
				// newest down, checks subscriptions too and sets each feature flag by version.
				code = a.service().isBillingSupported(17, a.e.getPackageName(), "inapp");
			} catch (Exception e)
			{
				zzb.zzp("BillingClient", "Exception while checking if billing is supported; try to reconnect", e);
				code = e0_2.h.a;
			}
			boolean ok = code == 0;
			a.h = a.j = a.k = a.l = a.m = a.n = a.o = a.p = a.q = ok;
			a.a = ok ? 2 : 0;
			if (!ok)
			{
				a.f = null;
			}
			report(e0_2.r(code, ""));
			return null;
		}, 30000L, () -> {
			a.a = 0;
			a.f = null;
			report(e0_2.i);
		}, a.d()) == null)
		{
			report(a.f());
		}
	}

	private void report(final g_2 result)
	{
		a.c.post(() -> {
			synchronized (b)
			{
				if (d != null)
				{
					d.b(result);
				}
			}
		});
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		zzb.zzo("BillingClient", "Billing service disconnected.");
		a.f = null;
		a.a = 0;
		synchronized (b)
		{
			if (d != null)
			{
				d.a();
			}
		}
	}
}
