// Stand-in for Play Billing's BillingResult (renamed).
package w1;

public final class g_2
{
	public int a;
	public String b;
}
