// Stand-in for Play Billing's ConsumeParams (renamed).
package w1;

public final class h_2
{
	public String a;
}
