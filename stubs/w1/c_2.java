// Stand-in for Play Billing's BillingClient (renamed).
package w1;

public abstract class c_2
{
	public abstract boolean b();

	public abstract void a(h_2 params, i_2 listener);

	public abstract void c(q_2 params, n_2 listener);
}
