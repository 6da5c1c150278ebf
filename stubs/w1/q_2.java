// Stand-in for Play Billing's QueryPurchasesParams and its Builder (renamed).
package w1;

public final class q_2
{
	public final String a;

	public q_2(a_2 builder)
	{
		this.a = builder.a;
	}

	public static final class a_2
	{
		public String a;
	}
}
