// Stand-in for Play Billing's QueryProductDetailsParams, its Builder, Product and Product.Builder (renamed).
package w1;

import com.google.android.gms.internal.play_billing.zzu;

public final class p_2
{
	public final zzu<b_2> a;

	public p_2(a_2 builder)
	{
		// Unchecked here; the library rejects an empty product list or mixed product types.
		this.a = builder.a;
	}

	public static final class a_2
	{
		public zzu<b_2> a;
	}

	public static final class b_2
	{
		public final String a;
		public final String b;

		b_2(a_2 builder)
		{
			this.a = builder.a;
			this.b = builder.b;
		}

		public static final class a_2
		{
			public String a;
			public String b;

			public b_2 a()
			{
				if (a == null)
				{
					throw new IllegalArgumentException("Product id must be provided.");
				}
				if (b == null)
				{
					throw new IllegalArgumentException("Product type must be provided.");
				}
				return new b_2(this);
			}
		}
	}
}
