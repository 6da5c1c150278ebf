// Stand-in for Play Billing's shaded Guava ImmutableList (renamed); a plain list here.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;

public final class zzu<E> extends ArrayList<E>
{
	private zzu(Collection<? extends E> items)
	{
		super(items);
	}

	/** ImmutableList.copyOf */
	public static <E> zzu<E> zzk(Collection<? extends E> items)
	{
		// Mutable copy here, unlike Guava's ImmutableList.
		return new zzu<>(items);
	}
}
