/*
 * Turns the details result for one product into a launched purchase screen. On code 0 with at
 * least one product, it builds params from the first product and its offer token, checks them
 * against the client's support flags, requests a buy bundle and starts ProxyBillingActivity with
 * its BUY_INTENT. A non-zero code or an empty list goes to the runner as a purchase-updated event.
 * Failures after that point go only to client.e.
 */
package com.drareza.ornamentaltheapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;
import com.google.common.collect.c_2;
import com.google.common.collect.d_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import w1.e0_2;

public final class ProductDetailsLauncher implements w1.l_2
{
	/**
	 * Only productId is read, to label events sent to the runner.
	 */
	public final ProductDetailsQueryTask owner;

	public ProductDetailsLauncher(ProductDetailsQueryTask task)
	{
		this.owner = task;
	}

	@Override
	public final void a(w1.g_2 billingResult, ArrayList productDetailsList)
	{
		int responseCode = billingResult.a;
		if (responseCode == 0)
		{
			// An empty result is sent with code 6 and the id in brackets: productId gem gives skus
			// "[gem]".
			if (productDetailsList.size() == 0)
			{
				GooglePlayBillingWrapper.sendAsyncEventPurchaseUpdated("[" + owner.productId + "]", 6, "", "", "");
				return;
			}

			// Build the product params for the first returned product
			w1.k_2 productDetails = (w1.k_2) productDetailsList.get(0);
			// Only the first product is used even when more arrive; the offer token comes from
			// productDetails.a().d, and if a() is null the token stays unset for the zzm.zzc check
			// below.
			w1.f_2.a_2.a_3 productParamsBuilder = new w1.f_2.a_2.a_3();
			productParamsBuilder.a = productDetails;
			if (productDetails.a() != null)
			{
				productParamsBuilder.b = productDetails.a().d;
			}
			zzm.zzc(productParamsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
			zzm.zzc(productParamsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
			d_2 productParamsCollection = c_2.h(new w1.f_2.a_2(productParamsBuilder));

			// Build and validate the billing flow params
			ArrayList productParamsList = new ArrayList<>(productParamsCollection);
			boolean hasProducts = !productParamsList.isEmpty();
			if (!hasProducts)
			{
				throw new IllegalArgumentException("Details of the products must be provided.");
			}
			w1.f_2.a_2 firstParams = (w1.f_2.a_2) productParamsList.get(0);
			// Entries after the first must match its product type unless they are play_pass_subs;
			// with a single product the loop only checks for null.
			for (int i = 0; i < productParamsList.size(); i++)
			{
				w1.f_2.a_2 params = (w1.f_2.a_2) productParamsList.get(i);
				if (params == null)
				{
					throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
				}
				if (i != 0)
				{
					w1.k_2 details = params.a;
					if (!details.d.equals(firstParams.a.d) && !details.d.equals("play_pass_subs"))
					{
						throw new IllegalArgumentException("All products should have same ProductType.");
					}
				}
			}
			// The package comparison is skipped whenever either side is play_pass_subs; a missing
			// packageName reads as the empty string through optString.
			String packageName = firstParams.a.b.optString("packageName");
			for (w1.f_2.a_2 params : (ArrayList<w1.f_2.a_2>) productParamsList)
			{
				if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs")
					&& !packageName.equals(params.a.b.optString("packageName")))
				{
					throw new IllegalArgumentException("All products must have the same package name.");
				}
			}
			w1.f_2 flowParams = new w1.f_2();
			// True only when the first product has a non-empty packageName; it counts as an extra
			// param in the support check below.
			flowParams.a = hasProducts && !((w1.f_2.a_2) productParamsList.get(0)).a.b.optString("packageName").isEmpty();
			flowParams.b = null;
			flowParams.c = null;
			boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
			boolean hasExternalTransaction = !TextUtils.isEmpty(null);
			if (hasOldPurchase && hasExternalTransaction)
			{
				throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
			}
			w1.f_2.b_2 updateParams = new w1.f_2.b_2();
			updateParams.a = null;
			updateParams.b = 0;
			flowParams.d = updateParams;
			// f stays empty, so skuDetailsList below is empty and the productParams branches are
			// the ones taken.
			flowParams.f = new ArrayList<>();
			flowParams.g = false;
			flowParams.e = zzu.zzk(productParamsList);

			// Launch the billing flow
			Activity activity = RunnerActivity.CurrentActivity;
			w1.d_2 client = (w1.d_2) GooglePlayBillingWrapper.billingClient;
			// When b() is false nothing launches and client.e gets e0_2.h.
			if (!client.b())
			{
				client.e(e0_2.h);
			} else
			{
				ArrayList skuDetailsList = new ArrayList<>();
				skuDetailsList.addAll(flowParams.f);
				List productParams = flowParams.e;
				SkuDetails skuDetails = (SkuDetails) zzz.zza(skuDetailsList, null);
				w1.f_2.a_2 firstProduct = (w1.f_2.a_2) zzz.zza(productParams, null);
				if (skuDetails != null)
				{
					throw null;
				}
				w1.k_2 firstDetails = firstProduct.a;
				String productId = firstDetails.c;
				String productType = firstDetails.d;
				// The first failing check reports through client.e: subscriptions need client.h,
				// extra params need client.j, several skus need client.n, and any product params
				// need client.o.
				if (productType.equals("subs") && !client.h)
				{
					zzb.zzo("BillingClient", "Current client doesn't support subscriptions.");
					client.e(e0_2.j);
				} else if (!(flowParams.b == null && flowParams.c == null && flowParams.d.b == 0 && !flowParams.a && !flowParams.g) && !client.j)
				{
					zzb.zzo("BillingClient", "Current client doesn't support extra params for buy intent.");
					client.e(e0_2.e);
				} else if (skuDetailsList.size() > 1 && !client.n)
				{
					zzb.zzo("BillingClient", "Current client doesn't support multi-item purchases.");
					client.e(e0_2.k);
				} else if (!productParams.isEmpty() && !client.o)
				{
					zzb.zzo("BillingClient", "Current client doesn't support purchases with ProductDetails.");
					client.e(e0_2.m);
				} else
				{
					boolean extraParamsSupported = client.j;
					Handler uiHandler = client.c;
					Future future;
					// With client.j set, a Bundle built from flowParams carries offer tokens,
					// detail tokens, doc ids and additional skus; otherwise only id and type go to
					// w1.w_2.
					if (extraParamsSupported)
					{
						Bundle bundle = zzb.zzf(flowParams, client.k, client.p, client.q, client.b);
						if (!skuDetailsList.isEmpty())
						{
							ArrayList<String> skuDetailsTokens = new ArrayList<>();
							new ArrayList<>();
							new ArrayList<>();
							new ArrayList<>();
							new ArrayList<>();
							Iterator iterator = skuDetailsList.iterator();
							if (iterator.hasNext())
							{
								iterator.next();
								throw null;
							}
							if (!skuDetailsTokens.isEmpty())
							{
								bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
							}
							if (skuDetailsList.size() > 1)
							{
								ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
								ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
								if (1 < skuDetailsList.size())
								{
									skuDetailsList.get(1);
									throw null;
								}
								bundle.putStringArrayList("additionalSkus", additionalSkus);
								bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
							}
						} else
						{
							ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
							ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
							ArrayList<String> skuDetailsTokens = new ArrayList<>();
							ArrayList<String> offerTokens = new ArrayList<>();
							ArrayList<String> serializedDocIds = new ArrayList<>();
							// Index 0 is the main product, and later entries become additionalSkus
							// and additionalSkuTypes, so one product adds none; empty detail
							// tokens and doc ids are skipped, but every offer token is kept.
							for (int i = 0; i < productParams.size(); i++)
							{
								w1.f_2.a_2 params = (w1.f_2.a_2) productParams.get(i);
								w1.k_2 details = params.a;
								if (!details.f.isEmpty())
								{
									skuDetailsTokens.add(details.f);
								}
								offerTokens.add(params.b);
								String serializedDocId = details.g;
								if (!TextUtils.isEmpty(serializedDocId))
								{
									serializedDocIds.add(serializedDocId);
								}
								if (i > 0)
								{
									additionalSkus.add(((w1.f_2.a_2) productParams.get(i)).a.c);
									additionalSkuTypes.add(((w1.f_2.a_2) productParams.get(i)).a.d);
								}
							}
							bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
							if (!skuDetailsTokens.isEmpty())
							{
								bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
							}
							if (!serializedDocIds.isEmpty())
							{
								bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
							}
							if (!additionalSkus.isEmpty())
							{
								bundle.putStringArrayList("additionalSkus", additionalSkus);
								bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
							}
						}
						// An offer token list needs client.l, or the launch stops with e0_2.l.
						if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.l)
						{
							client.e(e0_2.l);
							return;
						}
						if (skuDetails != null)
						{
							throw null;
						}
						w1.k_2 productInfo = firstProduct.a;
						boolean hasSkuPackageName;
						if (!TextUtils.isEmpty(productInfo.b.optString("packageName")))
						{
							bundle.putString("skuPackageName", productInfo.b.optString("packageName"));
							hasSkuPackageName = true;
						} else
						{
							hasSkuPackageName = false;
						}
						if (!TextUtils.isEmpty(null))
						{
							bundle.putString("accountName", null);
						}
						// A PROXY_PACKAGE extra is forwarded with that package's versionName, or
						// "package not found"; a null intent is only logged.
						Intent activityIntent = activity.getIntent();
						if (activityIntent == null)
						{
							zzb.zzo("BillingClient", "Activity's intent is null.");
						} else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE")))
						{
							String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
							bundle.putString("proxyPackage", proxyPackage);
							try
							{
								bundle.putString("proxyPackageVersion",
									client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
							} catch (PackageManager.NameNotFoundException e)
							{
								bundle.putString("proxyPackageVersion", "package not found");
							}
						}
						// The first match wins: client.o with products gives 17, else client.m
						// with a package name gives 15, else client.k gives 9, else 6. Example: o
						// false, m true, package name present gives 15.
						int apiVersion = client.o && !productParams.isEmpty() ? 17 : client.m && hasSkuPackageName ? 15 : client.k ? 9 : 6;
						// Both branches schedule on client.c with 5000 ms and no timeout callback;
						// get below waits up to another 5000 ms on the calling thread.
						future = client.g(new w1.v_2(client, apiVersion, productId, productType, flowParams, bundle), 5000L, null, uiHandler);
					} else
					{
						future = client.g(new w1.w_2(client, productId, productType, 0), 5000L, null, uiHandler);
					}
					// A timeout or cancellation reports e0_2.i; any other exception from get,
					// bundle parsing or startActivity reports e0_2.h.
					try
					{
						Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
						int buyResponseCode = zzb.zzb(buyBundle, "BillingClient");
						String debugMessage = zzb.zzk(buyBundle, "BillingClient");
						// A non-zero code parsed from the bundle goes to client.e with its debug
						// message, and nothing launches.
						if (buyResponseCode != 0)
						{
							zzb.zzo("BillingClient", "Unable to buy item, Error response code: " + buyResponseCode);
							w1.g_2 failure = new w1.g_2();
							failure.a = buyResponseCode;
							failure.b = debugMessage;
							client.e(failure);
							return;
						}
						Intent intent = new Intent(activity, ProxyBillingActivity.class);
						intent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
						activity.startActivity(intent);
					} catch (TimeoutException | CancellationException e)
					{
						zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
						client.e(e0_2.i);
						return;
					} catch (Exception e)
					{
						zzb.zzp("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
						client.e(e0_2.h);
						return;
					}
				}
			}
		} else
		{
			// Any non-zero code is forwarded unchanged, with an empty token, JSON and signature.
			GooglePlayBillingWrapper.sendAsyncEventPurchaseUpdated("[" + owner.productId + "]", responseCode, "", "", "");
		}
	}
}
