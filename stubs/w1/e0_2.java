// Stand-in for Play Billing's table of fixed BillingResults (renamed).
package w1;

public final class e0_2
{
	public static final g_2 a = r(0, "");
	public static final g_2 b = r(3, "Billing service unavailable on device.");
	public static final g_2 c = r(5, "Client is already in the process of connecting to billing service.");
	public static final g_2 e = r(-2, "Extra params are not supported.");
	public static final g_2 g = r(0, "Service connection is valid.");
	public static final g_2 h = r(-1, "Service connection is disconnected.");
	public static final g_2 i = r(-3, "Timeout communicating with service.");
	public static final g_2 j = r(-2, "Subscriptions are not supported.");
	public static final g_2 k = r(-2, "Multi-item purchases are not supported.");
	public static final g_2 l = r(-2, "Offer tokens are not supported.");
	public static final g_2 m = r(-2, "Product details are not supported.");

	static g_2 r(int code, String message)
	{
		g_2 result = new g_2();
		result.a = code;
		result.b = message;
		return result;
	}
}
