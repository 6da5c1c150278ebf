/*
 * Starts a fresh billing connection with no follow-up work once connected.
 */
package com.drareza.ornamentaltheapp;

public final class ReconnectTask implements Runnable
{
	@Override
	public final void run()
	{
		GooglePlayBillingWrapper.connectToBillingService(null);
	}
}
