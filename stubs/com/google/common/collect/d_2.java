// Stand-in for Guava's ImmutableList (renamed); a plain list here.
package com.google.common.collect;

import java.util.ArrayList;

public final class d_2<E> extends ArrayList<E>
{
	d_2(E element)
	{
		super(1);
		add(element);
	}
}
