// Stand-in for a Play Billing merged-lambda class (renamed). Case 1: the product-details query timed out.
package w1;

import java.util.ArrayList;

public final class x_2 implements Runnable
{
	private final l_2 listener;

	public x_2(l_2 listener, int which)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		listener.a(e0_2.i, new ArrayList<>());
	}
}
