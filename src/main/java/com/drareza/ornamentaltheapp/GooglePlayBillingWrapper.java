/*
 * Connects the game runner to Play Billing: each public entry point checks billingClient.b() and
 * either acts at once or passes a Runnable to connectToBillingService, which runs it only after a
 * connection result of code 0. Results go back to the runner as DS maps tagged with a 6000x id and
 * posted through sendAsyncEvent. The static billingClient, publicKey and unconsumedPurchases are
 * shared by every method and listener. unconsumedPurchases is mirrored in SharedPreferences, so
 * tokens whose consume failed are retried across restarts. initialize must run first, because it
 * parses the key, connects and resumes any saved queue.
 */
package com.drareza.ornamentaltheapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;
import com.yoyogames.runner.RunnerJNILib;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import w1.c_2;
import w1.d0_2;
import w1.d_2;
import w1.e0_2;
import w1.e_2;
import w1.h0_2;
import w1.i0_2;

public class GooglePlayBillingWrapper
{
	/**
	 * Written under the "id" key of each map so the runner can tell which request a result
	 * answers; 60001 also tags connection results from reconnects.
	 */
	private static final int ASYNC_RESPONSE_INITIALIZE = 60001;
	private static final int ASYNC_RESPONSE_PURCHASES_LIST = 60002;
	private static final int ASYNC_RESPONSE_PURCHASE_UPDATED = 60003;
	private static final int ASYNC_RESPONSE_SKU_DETAILS = 60004;
	private static final int ASYNC_RESPONSE_CONSUME = 60005;

	private static final int EVENT_OTHER_SOCIAL = 70;

	/**
	 * Serves as both the SharedPreferences file name and the key of the token set inside it, so
	 * storeUnconsumedPurchases, consumeRunnable and initialize must use the same pair.
	 */
	private static final String PREF_UNCONSUMED_PURCHASES = "unconsumed_purchases";

	/**
	 * Replaced by a new d_2 on every connectToBillingService call; the other methods read this
	 * field at call time, so they act on the newest instance.
	 */
	static c_2 billingClient;
	/**
	 * Consumes only the head of the queue; ConsumeResponseListener removes it on code 0 and calls
	 * back in through consumeUnconsumedPurchases. Example: [t1, t2] consumes t1, then t2, then
	 * finds the list empty.
	 */
	static final Runnable consumeRunnable = new Runnable()
	{
		@Override
		public final void run()
		{
			if (unconsumedPurchases.size() > 0)
			{
				billingClient.a(buildConsumeParams(unconsumedPurchases.get(0)), new ConsumeResponseListener());
			} else
			{
				// A null list marks the drain as finished, which lets the next
				// addUnconsumedPurchase start a new drain instead of only appending; the saved set
				// is removed so the next launch resumes nothing.
				unconsumedPurchases = null;
				SharedPreferences.Editor editor = RunnerActivity.CurrentActivity.getSharedPreferences(PREF_UNCONSUMED_PURCHASES, Context.MODE_PRIVATE).edit();
				editor.remove(PREF_UNCONSUMED_PURCHASES);
				editor.apply();
			}
		}
	};
	private static PublicKey publicKey;
	/**
	 * Tokens awaiting consumption, head first; null means no drain is running, and only the head
	 * is in flight at any time.
	 */
	static List<String> unconsumedPurchases;

	/**
	 * Throws on a null token, then returns without a callback when b() is false, the token is
	 * empty or bc.k is false; otherwise bc.g runs the work with a 30000 ms timeout.
	 */
	public static void acknowledgePurchase(final Purchase purchase)
	{
		String token = purchase.b();
		if (token == null) {
			throw new IllegalArgumentException("Purchase token must be set");
		}
		w1.a_2 params = new w1.a_2();
		params.a = token;

		final w1.b_2 listener = new w1.b_2()
		{

		};

		d_2 bc = (d_2) billingClient;
		if (!bc.b())
		{
			return;
		}
		if (TextUtils.isEmpty(params.a))
		{
			zzb.zzo("BillingClient", "Please provide a valid purchase token.");
			return;
		}
		if (!bc.k)
		{
			return;
		}
		// A null result from bc.g means nothing was scheduled; bc.f() is then called and its
		// result is discarded.
		if (bc.g(new w1.t(bc, params, listener), 30000L, new w1.u_2(listener, 0), bc.d()) == null)
		{
			bc.f();
		}
	}

	public static void addAsyncMapValueDouble(int dsMapID, String key, double value)
	{
		RunnerJNILib.DsMapAddDouble(dsMapID, key, value);
	}

	public static void addAsyncMapValueString(int dsMapID, String key, String value)
	{
		RunnerJNILib.DsMapAddString(dsMapID, key, value);
	}

	/**
	 * The null check doubles as the drain-running flag: the first token creates the list and
	 * starts the drain, and later tokens only append because the running drain will reach them.
	 */
	static void addUnconsumedPurchase(String purchaseToken)
	{
		if (unconsumedPurchases == null)
		{
			unconsumedPurchases = new ArrayList<>(1);
			unconsumedPurchases.add(purchaseToken);
			consumeUnconsumedPurchases();
		}
		else
		{
			unconsumedPurchases.add(purchaseToken);
		}

		storeUnconsumedPurchases();
	}

	private static w1.h_2 buildConsumeParams(String purchaseToken)
	{
		if (purchaseToken == null) {
			throw new IllegalArgumentException("Purchase token must be set");
		}
		w1.h_2 consumeParams = new w1.h_2();
		consumeParams.a = purchaseToken;
		return consumeParams;
	}

	/**
	 * Builds a fresh d_2 for the current activity, then runs the connect steps on it; onConnected
	 * runs only from listener.b and only on code 0, so a failed connection never runs it.
	 */
	static void connectToBillingService(Runnable onConnected)
	{
		RunnerActivity activity = RunnerActivity.CurrentActivity;
		a9.s_2 purchasesListener = new a9.s_2();
		// The check comes before billingClient is replaced, so a null activity leaves the previous
		// instance in place.
		if (activity == null)
		{
			throw new IllegalArgumentException("Please provide a valid Context.");
		}

		billingClient = new d_2(
			true, activity, purchasesListener
		);

		e_2 listener = new e_2()
		{

			@Override
			public final void a()
			{
				if (isNetworkAvailable())
				{
					// Close the current connection, then try to reconnect after a delay
					d_2 client = (d_2) billingClient;
					try
					{
						client.d.a();
						if (client.g != null)
						{
							d0_2 connection = client.g;
							synchronized (connection.b)
							{
								connection.d = null;
								connection.c = true;
							}
						}
						if (client.g != null && client.f != null)
						{
							zzb.zzn("BillingClient", "Unbinding from service.");
							client.e.unbindService(client.g);
							client.g = null;
						}
						client.f = null;
						ExecutorService executor = client.r;
						if (executor != null)
						{
							executor.shutdownNow();
							client.r = null;
						}
					} catch (Exception e)
					{
						zzb.zzp("BillingClient", "There was an exception while ending connection!", e);
					} finally
					{
						// Placed in finally so this instance ends with a at 3 even when teardown
						// throws; connectToBillingService answers a == 3 with e0_2.h.
						client.a = 3;
					}
					(new Handler(RunnerActivity.CurrentActivity.getMainLooper())).postDelayed(new ReconnectTask(), 30000L);
				}
			}

			@Override
			public final void b(w1.g_2 billingResult)
			{
				// Every connection result, including the synchronous ones below, is posted as an
				// ASYNC_RESPONSE_INITIALIZE map before onConnected is considered.
				int map = RunnerJNILib.jCreateDsMap(null, null, null);

				addAsyncMapValueDouble(map, "responseCode", billingResult.a);
				addAsyncMapValueDouble(map, "id", ASYNC_RESPONSE_INITIALIZE);

				sendAsyncEvent(map);

				if (billingResult.a == 0 && onConnected != null) {
					onConnected.run();
				}
			}
		};
		d_2 bc = (d_2) GooglePlayBillingWrapper.billingClient;

		// On the fresh instance, the cases b() true, a == 1 and a == 3 each answer listener.b at
		// once with a fixed result; only the remaining case starts a bind.
		if (bc.b())
		{
			zzb.zzn("BillingClient", "Service connection is valid. No need to re-initialize.");
			listener.b(e0_2.g);
		} else if (bc.a == 1)
		{
			zzb.zzo("BillingClient", "Client is already in the process of connecting to billing service.");
			listener.b(e0_2.c);
		} else if (bc.a == 3)
		{
			zzb.zzo("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
			listener.b(e0_2.h);
		} else
		{
			// a becomes 1 before any binding work, and every path that does not return after
			// bindService resets it to 0 below.
			bc.a = 1;

			i0_2 receiverManager = bc.d;
			IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
			intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
			h0_2 billingBroadcastReceiver = receiverManager.b;
			Context context = receiverManager.a;
			if (!billingBroadcastReceiver.b)
			{
				context.registerReceiver(billingBroadcastReceiver.c.b, intentFilter);
				billingBroadcastReceiver.b = true;
			}

			zzb.zzn("BillingClient", "Starting in-app billing setup.");
			// bc.g must be set before bindService, which receives it; a successful bind returns
			// without calling listener.b here.
			bc.g = new d0_2(bc, listener);
			Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			intent.setPackage("com.android.vending");
			List<ResolveInfo> resolveInfos = bc.e.getPackageManager().queryIntentServices(intent, 0);
			if (resolveInfos != null && !resolveInfos.isEmpty())
			{
				ServiceInfo serviceInfo = resolveInfos.get(0).serviceInfo;
				if (serviceInfo != null)
				{
					String packageName = serviceInfo.packageName;
					String className = serviceInfo.name;
					if (!"com.android.vending".equals(packageName) || className == null)
					{
						zzb.zzo("BillingClient", "The device doesn't have valid Play Store.");
					} else
					{
						ComponentName component = new ComponentName(packageName, className);
						Intent intent2 = new Intent(intent);
						intent2.setComponent(component);
						intent2.putExtra("playBillingLibraryVersion", bc.b);
						if (bc.e.bindService(intent2, bc.g, 1))
						{
							zzb.zzn("BillingClient", "Service was bonded successfully.");
							return;
						}

						zzb.zzo("BillingClient", "Connection to Billing service is blocked.");
					}
				}
			}

			// Reached when no service resolves, the package or class check fails, or bindService
			// returns false.
			bc.a = 0;
			zzb.zzn("BillingClient", "Billing service unavailable on device.");
			listener.b(e0_2.b);
		}
	}

	/**
	 * Does nothing, not even send an event, when b() is false; on code 0 each returned purchase
	 * goes through consumeAsync, and a non-zero code is dropped without an event.
	 */
	public static void consumeAllPurchases()
	{
		if (billingClient.b())
		{
			w1.q_2.a_2 queryPurchasesParams = new w1.q_2.a_2();
			queryPurchasesParams.a = "inapp";

			c_2 client = billingClient;
			w1.n_2 listener = new w1.n_2()
			{
				@Override
				public final void a(w1.g_2 result, List<Purchase> purchases)
				{
					if (result.a == 0)
					{
						for (Purchase purchase : purchases)
						{
							consumeAsync(purchase.b());
						}
					}
				}
			};

			client.c(new w1.q_2(queryPurchasesParams), listener);
		}
	}

	/**
	 * The Runnable lets the same consume run now or after a code-0 connection; if connecting fails
	 * it never runs and no consume event is sent.
	 */
	public static void consumeAsync(final String purchaseToken)
	{
		final Runnable consume = new Runnable()
		{
			@Override
			public final void run()
			{
				billingClient.a(buildConsumeParams(purchaseToken), new ConsumeAsyncResponseListener());
			}
		};

		if (billingClient.b())
		{
			consume.run();
		} else
		{
			connectToBillingService(consume);
		}
	}

	static void consumeUnconsumedPurchases()
	{
		if (billingClient.b())
		{
			consumeRunnable.run();
		} else
		{
			connectToBillingService(consumeRunnable);
		}
	}

	/**
	 * The key is parsed first, then the connection starts, then any saved token set restarts the
	 * drain; the set is copied into a list in the set's own iteration order.
	 */
	public static void initialize(String publicKeyBase64)
	{
		try
		{
			byte[] decodedKey = Base64.decode(publicKeyBase64, 0);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");

			publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e)
		{
			e.printStackTrace();
			publicKey = null;
		}

		connectToBillingService(null);

		SharedPreferences sharedPreferences = RunnerActivity.CurrentActivity.getSharedPreferences(PREF_UNCONSUMED_PURCHASES, Context.MODE_PRIVATE);

		Set<String> purchaseSet = sharedPreferences.getStringSet(PREF_UNCONSUMED_PURCHASES, null);
		if (purchaseSet != null)
		{
			unconsumedPurchases = new ArrayList<>(purchaseSet);
			consumeUnconsumedPurchases();
		}
	}

	/**
	 * From API 23 the active network must have the internet capability; earlier versions use
	 * NetworkInfo.isConnected, and both return false with no active network.
	 */
	private static boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) RunnerActivity.CurrentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
		{
			return false;
		}

		NetworkInfo activeNetworkInfo;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
			return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		}

		return (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null && activeNetworkInfo.isConnected();
	}

	/**
	 * ProductDetailsQueryTask carries the id so the details lookup, and through
	 * ProductDetailsLauncher the purchase screen, runs now or after a code-0 connection.
	 */
	public static void launchBillingFlow(String skuID)
	{
		ProductDetailsQueryTask task = new ProductDetailsQueryTask(skuID);

		if (billingClient.b())
		{
			task.run();
		} else
		{
			connectToBillingService(task);
		}
	}

	/**
	 * A null or empty list throws, and mixed product types throw, with play_pass_subs exempt:
	 * inapp plus play_pass_subs passes, inapp plus subs throws. Later failures answer the listener
	 * with an empty list.
	 */
	static void queryProductDetailsAsync(List<w1.p_2.b_2> productList, final w1.l_2 listener)
	{
		w1.p_2.a_2 params = new w1.p_2.a_2();

		if (productList == null || productList.isEmpty())
		{
			throw new IllegalArgumentException("Product list cannot be empty.");
		}
		HashSet<String> productTypeSet = new HashSet<>();
		for (w1.p_2.b_2 product : productList)
		{
			if (!"play_pass_subs".equals(product.b))
			{
				productTypeSet.add(product.b);
			}
		}
		if (productTypeSet.size() > 1)
		{
			throw new IllegalArgumentException("All products should be of the same product type.");
		}
		params.a = zzu.zzk(productList);

		w1.p_2 queryProductDetailsParam = new w1.p_2(params);

		d_2 bc = (d_2) billingClient;
		if (!bc.b())
		{
			listener.a(e0_2.h, new ArrayList<>());
			return;
		}

		if (!bc.o)
		{
			zzb.zzo("BillingClient", "Querying product details is not supported.");
			listener.a(e0_2.m, new ArrayList<>());
			return;
		}

		// A null Future from bc.g means scheduling failed, and bc.f() supplies the result given to
		// the listener.
		if (bc.g(new w1.w_2(bc, queryProductDetailsParam, listener, 1), 30000L, new w1.x_2(listener, 1), bc.d()) == null)
		{
			listener.a(bc.f(), new ArrayList<>());
		}
	}

	/**
	 * When b() is false no query runs and the event carries code 6.
	 */
	public static void queryPurchasesAsync()
	{
		if (billingClient.b())
		{
			w1.q_2.a_2 queryPurchasesParams = new w1.q_2.a_2();
			queryPurchasesParams.a = "inapp";

			c_2 client = billingClient;
			w1.n_2 listener = new w1.n_2()
			{
				@Override
				public final void a(w1.g_2 result, List<Purchase> purchases)
				{
					int returnValue = result.a;
					if (returnValue == 0)
					{
						JSONArray returnArray = new JSONArray();
						for (Purchase purchase : purchases)
						{
							// Raw state 4 is a pending purchase
							int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;

							// Only non-pending purchases that pass verifyPurchase add skus,
							// possibly several each, into one flat array; with none qualifying the
							// event still goes out with [].
							if (purchaseState == 1 && verifyPurchase(purchase))
							{
								for (String sku : (ArrayList<String>) purchase.a())
								{
									returnArray.put(sku);
								}
							}
						}

						int map = RunnerJNILib.jCreateDsMap(null, null, null);
						addAsyncMapValueDouble(map, "id", ASYNC_RESPONSE_PURCHASES_LIST);
						addAsyncMapValueDouble(map, "responseCode", 0);
						addAsyncMapValueString(map, "skus", returnArray.toString());

						sendAsyncEvent(map);
					} else
					{
						sendEmptyAsyncEvent(ASYNC_RESPONSE_PURCHASES_LIST, returnValue);
					}
				}
			};

			client.c(new w1.q_2(queryPurchasesParams), listener);
		} else
		{
			sendEmptyAsyncEvent(ASYNC_RESPONSE_PURCHASES_LIST, 6);
		}
	}

	public static void sendAsyncEvent(int dsMapID)
	{
		RunnerJNILib.CreateAsynEventWithDSMap(dsMapID, EVENT_OTHER_SOCIAL);
	}

	static void sendAsyncEventConsumeResponse(String purchaseToken)
	{
		int map = RunnerJNILib.jCreateDsMap(null, null, null);

		addAsyncMapValueDouble(map, "id", ASYNC_RESPONSE_CONSUME);
		addAsyncMapValueDouble(map, "responseCode", 0);
		addAsyncMapValueString(map, "purchaseToken", purchaseToken);

		sendAsyncEvent(map);
	}

	public static void sendAsyncEventPurchaseUpdated(String sku, int resultCode, String purchaseToken, String purchaseData, String signature)
	{
		int map = RunnerJNILib.jCreateDsMap(null, null, null);

		addAsyncMapValueDouble(map, "id", ASYNC_RESPONSE_PURCHASE_UPDATED);
		addAsyncMapValueDouble(map, "responseCode", resultCode);
		addAsyncMapValueString(map, "skus", sku);
		addAsyncMapValueString(map, "purchaseToken", purchaseToken);
		addAsyncMapValueString(map, "originalJson", purchaseData);
		addAsyncMapValueString(map, "signature", signature);

		sendAsyncEvent(map);
	}

	private static void sendEmptyAsyncEvent(int id, int returnValue)
	{
		int map = RunnerJNILib.jCreateDsMap(null, null, null);
		addAsyncMapValueDouble(map, "id", id);
		addAsyncMapValueDouble(map, "responseCode", returnValue);
		sendAsyncEvent(map);
	}

	/**
	 * Saves the list as a set, so duplicates collapse and order is lost: [A, B, A] is stored as
	 * {A, B}. The list must not be null.
	 */
	static void storeUnconsumedPurchases()
	{
		SharedPreferences.Editor editor = RunnerActivity.CurrentActivity.getSharedPreferences(PREF_UNCONSUMED_PURCHASES, Context.MODE_PRIVATE).edit();
		editor.putStringSet(PREF_UNCONSUMED_PURCHASES, new HashSet<>(unconsumedPurchases));
		editor.apply();
	}

	/**
	 * Verifies SHA1withRSA over the bytes of purchaseDetails.a against purchaseDetails.b decoded
	 * from Base64; any of the caught exceptions yields false.
	 */
	public static boolean verifyPurchase(Purchase purchaseDetails)
	{
		if (publicKey == null)
		{
			return true;
		}

		try
		{
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(publicKey);
			signature.update(purchaseDetails.a.getBytes());
			return signature.verify(Base64.decode(purchaseDetails.b, 0));
		} catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Turns {"skus":["a","b"]} into two inapp entries and answers with one
	 * ASYNC_RESPONSE_SKU_DETAILS event; malformed JSON sends code 6 without a query.
	 */
	public static void queryProductDetailsAsync(String jsonString)
	{
		try
		{
			JSONArray productSkuID = new JSONObject(jsonString).getJSONArray("skus");

			ArrayList<w1.p_2.b_2> products = new ArrayList<>(productSkuID.length());
			for (int i = 0; i < productSkuID.length(); i++)
			{
				w1.p_2.b_2.a_2 productBuilder = new w1.p_2.b_2.a_2();
				productBuilder.a = productSkuID.getString(i);
				productBuilder.b = "inapp";
				products.add(productBuilder.a());
			}

			w1.l_2 listener = new w1.l_2()
			{
				@Override
				public final void a(w1.g_2 result, ArrayList productDetailsList)
				{
					int returnValue = result.a;
					if (returnValue == 0)
					{
						try
						{
							JSONArray array = new JSONArray();

							// Each product becomes productId, price, currency, priceAmountMicros
							// and title; a JSONException while building sends code 6 instead of a
							// partial list.
							for (int i = 0; i < productDetailsList.size(); i++)
							{
								w1.k_2 obj = (w1.k_2) productDetailsList.get(i);

								JSONObject jObj = new JSONObject();
								jObj.put("productId", obj.c);

								w1.k_2.a_2 details = obj.a();
								jObj.put("price", details.a);
								jObj.put("currency", details.c);
								jObj.put("priceAmountMicros", details.b);
								jObj.put("title", obj.e);

								array.put(jObj);
							}

							int map = RunnerJNILib.jCreateDsMap(null, null, null);

							addAsyncMapValueDouble(map, "id", ASYNC_RESPONSE_SKU_DETAILS);
							addAsyncMapValueDouble(map, "responseCode", returnValue);
							addAsyncMapValueString(map, "product_details", array.toString());

							sendAsyncEvent(map);
						} catch (JSONException e)
						{
							sendEmptyAsyncEvent(ASYNC_RESPONSE_SKU_DETAILS, 6);
						}
					} else
					{
						sendEmptyAsyncEvent(ASYNC_RESPONSE_SKU_DETAILS, returnValue);
					}
				}
			};

			// An empty skus array reaches the list check in the overload above, which throws
			// IllegalArgumentException; only JSONException is caught here.
			queryProductDetailsAsync(products, listener);
		} catch (JSONException e)
		{
			sendEmptyAsyncEvent(ASYNC_RESPONSE_SKU_DETAILS, 6);
		}
	}
}
