// Stand-in for Play Billing's PurchasesResponseListener (renamed).
package w1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface n_2
{
	void a(g_2 result, List<Purchase> purchases);
}
