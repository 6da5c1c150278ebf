// Stand-in for Guava's ImmutableList factory (renamed).
package com.google.common.collect;

public final class c_2
{
	/** ImmutableList.of(element) */
	public static <E> d_2<E> h(E element)
	{
		return new d_2<>(element);
	}
}
