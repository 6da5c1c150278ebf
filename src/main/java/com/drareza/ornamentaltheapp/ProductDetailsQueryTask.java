/*
 * Runnable that looks up details for one inapp product id and hands the result to
 * ProductDetailsLauncher, which can then open the purchase screen.
 */
package com.drareza.ornamentaltheapp;

import com.google.common.collect.c_2;

public final class ProductDetailsQueryTask implements Runnable
{
	public final String productId;

	public ProductDetailsQueryTask(String skuID)
	{
		this.productId = skuID;
	}

	@Override
	public final void run()
	{
		w1.p_2.b_2.a_2 product = new w1.p_2.b_2.a_2();
		product.a = productId;
		product.b = "inapp";

		GooglePlayBillingWrapper.queryProductDetailsAsync(c_2.h(product.a()), new ProductDetailsLauncher(this));
	}
}
