// Stand-in for Play Billing's BillingClientStateListener (renamed).
package w1;

public interface e_2
{
	void a();

	void b(g_2 result);
}
