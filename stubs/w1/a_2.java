// Stand-in for Play Billing's AcknowledgePurchaseParams (renamed).
package w1;

public final class a_2
{
	public String a;
}
