// Stand-in for Play Billing's PurchasesUpdatedListener (renamed); the app's a9.s_2 implements it.
package w1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface o_2
{
	void a(g_2 result, List<Purchase> purchases);
}
