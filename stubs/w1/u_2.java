// Stand-in for a Play Billing merged-lambda class (renamed). Case 0: the acknowledge timed out; the app's
// acknowledge listener has no method, so there is nobody to tell.
package w1;

public final class u_2 implements Runnable
{
	public u_2(b_2 listener, int which)
	{
	}

	@Override
	public final void run()
	{
	}
}
