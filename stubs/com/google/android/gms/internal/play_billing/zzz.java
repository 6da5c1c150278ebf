// Stand-in for Play Billing's shaded Guava Iterables (renamed).
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class zzz
{
	/** getFirst */
	public static Object zza(Iterable items, Object defaultValue)
	{
		Iterator iterator = items.iterator();
		return iterator.hasNext() ? iterator.next() : defaultValue;
	}
}
