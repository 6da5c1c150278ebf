// Stand-in for Play Billing's BillingClientImpl (renamed). The app's code does the connecting itself; this class
// holds the state it works on and runs each request against the bound Play Store service on its own threads.
package w1;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d_2 extends c_2
{
	/** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
	public volatile int a;
	public final String b = "6.0.1";
	public final Handler c = new Handler(Looper.getMainLooper());
	public final i0_2 d;
	public final Context e;
	/** The bound service, an IInAppBillingService. */
	public volatile Object f;
	public d0_2 g;
	public boolean h, j, k, l, m, n, o, p, q;
	public ExecutorService r;
	private final o_2 purchasesListener;

	public d_2(boolean enablePendingPurchases, Context context, o_2 listener)
	{
		e = context.getApplicationContext();
		purchasesListener = listener;
		d = new i0_2(e, listener);
	}

	@Override
	public final boolean b()
	{
		return a == 2 && f != null && g != null;
	}

	@Override
	public final void a(final h_2 params, final i_2 listener)
	{
		if (!b())
		{
			listener.a(e0_2.h, params.a);
			return;
		}
		Callable<Void> task = () -> {
			int code = service().consumePurchase(9, e.getPackageName(), params.a);
			c.post(() -> listener.a(e0_2.r(code, ""), params.a));
			return null;
		};
		if (g(task, 30000L, () -> listener.a(e0_2.i, params.a), d()) == null)
		{
			listener.a(f(), params.a);
		}
	}

	@Override
	public final void c(final q_2 params, final n_2 listener)
	{
		if (!b())
		{
			listener.a(e0_2.h, new ArrayList<>());
			return;
		}
		Callable<Void> task = () -> {
			// Reads one page only; the library repeats the call with each continuation token until
			// none is left.
			Bundle answer = service().getPurchases(9, e.getPackageName(), params.a);
			g_2 result = e0_2.r(zzb.zzb(answer, "BillingClient"), zzb.zzk(answer, "BillingClient"));
			List<Purchase> purchases = zzb.zzi(answer);
			c.post(() -> listener.a(result, purchases == null ? new ArrayList<>() : purchases));
			return null;
		};
		if (g(task, 30000L, () -> listener.a(e0_2.i, new ArrayList<>()), d()) == null)
		{
			listener.a(f(), new ArrayList<>());
		}
	}

	final IInAppBillingService service()
	{
		return (IInAppBillingService) f;
	}

	public final Handler d()
	{
		return c;
	}

	/** Hands a result to the purchases-updated listener on the UI thread. */
	public final g_2 e(final g_2 result)
	{
		c.post(() -> purchasesListener.a(result, null));
		return result;
	}

	public final g_2 f()
	{
		return e0_2.h;
	}

	/** Runs task on the client's threads; onTimeout runs on handler if it is not done in time. Null if it could not start. */
	public final Future g(Callable task, long timeout, final Runnable onTimeout, Handler handler)
	{
		if (r == null)
		{
			r = Executors.newCachedThreadPool(runnable -> {
				Thread thread = new Thread(runnable, "PlayBillingLibrary");
				thread.setDaemon(true);
				return thread;
			});
		}
		try
		{
			final Future future = r.submit(task);
			handler.postDelayed(() -> {
				if (!future.isDone() && !future.isCancelled())
				{
					future.cancel(true);
					zzb.zzo("BillingClient", "Async task is taking too long, cancel it!");
					if (onTimeout != null)
					{
						onTimeout.run();
					}
				}
			}, (long) (timeout * 0.95));
			return future;
		} catch (Exception ex)
		{
			zzb.zzp("BillingClient", "Async task throws exception!", ex);
			return null;
		}
	}
}
