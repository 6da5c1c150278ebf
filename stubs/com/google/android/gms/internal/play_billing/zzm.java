// Stand-in for Play Billing's shaded Guava Preconditions (renamed).
package com.google.android.gms.internal.play_billing;

public final class zzm
{
	/** checkNotNull */
	public static <T> T zzc(T reference, String message)
	{
		if (reference == null)
		{
			throw new NullPointerException(message);
		}
		return reference;
	}
}
