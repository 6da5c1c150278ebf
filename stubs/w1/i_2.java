// Stand-in for Play Billing's ConsumeResponseListener (renamed).
package w1;

public interface i_2
{
	void a(g_2 result, String purchaseToken);
}
