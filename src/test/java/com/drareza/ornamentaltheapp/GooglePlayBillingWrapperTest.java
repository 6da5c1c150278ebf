/*
 * Drives GooglePlayBillingWrapper's static calls against an InAppBillingService that the test
 * builds, fills with two products and binds as the Play Store's billing service, then checks the
 * events that reach the game. Results come back on billing threads and are delivered through the
 * main looper, so tests wait with until and await, which poll RunnerJNILib's events against a
 * real-time limit. Purchases are JSON signed with an RSA key pair; the wrapper gets the public key
 * in initialize and accepts only purchases signed by it. Event ids group the results: 60001
 * connection, 60002 owned purchases, 60003 billing flow, 60004 product details and 60005
 * consumption.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.InAppBillingService;
import com.yoyogames.runner.RunnerJNILib;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingWrapperTest
{
	/**
	 * The package and class the wrapper binds; installPlayStore registers both so the bind
	 * succeeds.
	 */
	private static final ComponentName PLAY_BILLING = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
	/**
	 * Static, so both pairs are generated only on the first setUp and reused by every test in the
	 * run; otherKeys signs the purchases that must be rejected.
	 */
	private static KeyPair keys;
	private static KeyPair otherKeys;

	private RunnerActivity activity;
	private InAppBillingService playStore;

	@Before
	public void setUp() throws Exception
	{
		if (keys == null)
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			keys = generator.generateKeyPair();
			otherKeys = generator.generateKeyPair();
		}
		RunnerJNILib.reset();
		// unconsumedPurchases is static, so a set left by an earlier test is dropped here.
		GooglePlayBillingWrapper.unconsumedPurchases = null;
		activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
		playStore = new InAppBillingService(activity.getApplicationContext());
		// Prices are in micros: 990000 is 0.99, which the details test sees as $0.99.
		playStore.addProduct("gold", "Gold Pack", 990000L, "USD");
		playStore.addProduct("gems", "Gem Chest", 4490000L, "EUR");
	}

	/** Plays the host: the Play Store is installed with its billing service, and binding it gives playStore. */
	private void installPlayStore()
	{
		// The resolve info makes the bind intent resolve to the Play Store, and
		// setComponentNameAndServiceForBindService then hands playStore to whoever binds that
		// component.
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = PLAY_BILLING.getPackageName();
		info.serviceInfo.name = PLAY_BILLING.getClassName();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(PLAY_BILLING, playStore);
	}

	private void initializeConnected() throws Exception
	{
		installPlayStore();
		// The key goes in as Base64 of its encoded form without line breaks, and the first 60001
		// event must carry response code 0.
		GooglePlayBillingWrapper.initialize(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
		assertEquals(0.0, await(60001, 1).get(0).get("responseCode"));
	}

	/** Runs the UI thread (and so the billing threads' answers) until done holds; at most 10 s. */
	private static void until(BooleanSupplier done) throws InterruptedException
	{
		// The limit uses the wall clock because the billing threads run in real time, unlike the
		// looper's clock.
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
			{
				return;
			}
			// The short sleep gives the billing threads time to post their answers before the next
			// idle.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	/** The maps of the async events (type 70) sent so far with this id. */
	private static List<Map<String, Object>> events(int id)
	{
		List<Map<String, Object>> found = new ArrayList<>();
		for (RunnerJNILib.AsyncEvent event : RunnerJNILib.events())
		{
			// Ids are stored as doubles, so the int is widened before equals compares them; events
			// with other ids are skipped.
			if (event.type == 70 && event.map.get("id").equals((double) id))
			{
				found.add(event.map);
			}
		}
		return found;
	}

	private static List<Map<String, Object>> await(int id, int count) throws InterruptedException
	{
		// Waits for at least count events and returns them all in the order sent, so index count -
		// 1 is the newest one asked for.
		until(() -> events(id).size() >= count);
		return events(id);
	}

	private static String purchaseJson(String productId, String token, int state) throws Exception
	{
		// The state is passed through unchanged: tests use 0 for purchases that should be accepted
		// and 4 for the pending one, and acknowledged is always false.
		return new JSONObject().put("orderId", "GPA.3301-" + token).put("packageName", "com.drareza.ornamentaltheapp")
			.put("productId", productId).put("purchaseTime", 1700000000000L).put("purchaseState", state)
			.put("purchaseToken", token).put("acknowledged", false).toString();
	}

	private static String sign(String json, KeyPair signer) throws Exception
	{
		// SHA1withRSA over the JSON's bytes, Base64 encoded without line breaks: the format the
		// wrapper checks against the key it got in initialize.
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(signer.getPrivate());
		signature.update(json.getBytes());
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private Set<String> storedTokens()
	{
		// The wrapper keeps the tokens whose consumption failed in this preference set; null means
		// none are stored.
		return activity.getSharedPreferences("unconsumed_purchases", Context.MODE_PRIVATE).getStringSet("unconsumed_purchases", null);
	}

	@Test
	public void initializeConnectsAndReconnectsThirtySecondsAfterADisconnect() throws Exception
	{
		initializeConnected();
		// Going online matters, because errorPathsReportTheirCodes shows that with no network no
		// reconnect is tried.
		goOnline();
		ServiceConnection connection = shadowOf(activity.getApplication()).getBoundServiceConnections().get(0);

		// Calling the connection's disconnect callback directly makes the wrapper lose the service
		// without an unbind.
		connection.onServiceDisconnected(PLAY_BILLING);
		assertFalse(GooglePlayBillingWrapper.billingClient.b());
		// At 29 s there is still only the first connection event; the next second crosses 30 s and
		// starts the reconnect.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(1, events(60001).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// The reconnect finishes on a billing thread and gives a second 60001 event with code 0.
		List<Map<String, Object>> connected = await(60001, 2);
		assertEquals(2, connected.size());
		assertEquals(0.0, connected.get(1).get("responseCode"));
		assertTrue(GooglePlayBillingWrapper.billingClient.b());
	}

	/** Plays the host: the device has an internet connection (Robolectric's default network has none). */
	private void goOnline()
	{
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
		shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
	}

	@Test
	public void queryPurchasesAsyncFindsNothingOwned() throws Exception
	{
		initializeConnected();
		// skus is a JSON array in a string, so nothing owned gives "[]".
		GooglePlayBillingWrapper.queryPurchasesAsync();

		Map<String, Object> event = await(60002, 1).get(0);
		assertEquals(0.0, event.get("responseCode"));
		assertEquals("[]", event.get("skus"));
	}

	@Test
	public void queryProductDetailsAsyncListsTheProductsOnSale() throws Exception
	{
		initializeConnected();
		// silver is not one of playStore's products, so only gold and gems come back, in the order
		// they were asked for.
		GooglePlayBillingWrapper.queryProductDetailsAsync("{\"skus\":[\"gold\",\"gems\",\"silver\"]}");

		Map<String, Object> event = await(60004, 1).get(0);
		assertEquals(0.0, event.get("responseCode"));
		JSONArray details = new JSONArray((String) event.get("product_details"));
		assertEquals(2, details.length());
		JSONObject gold = details.getJSONObject(0);
		assertEquals("gold", gold.getString("productId"));
		assertEquals("$0.99", gold.getString("price"));
		assertEquals("USD", gold.getString("currency"));
		assertEquals(990000L, gold.getLong("priceAmountMicros"));
		assertEquals("Gold Pack", gold.getString("title"));
		assertEquals("gems", details.getJSONObject(1).getString("productId"));
		assertEquals("EUR", details.getJSONObject(1).getString("currency"));
	}

	@Test
	public void launchBillingFlowEndsCancelledAndTheUserStaysUnpaid() throws Exception
	{
		initializeConnected();
		// ProxyBillingActivity finishes without a purchase, so the flow reports code 1 with empty
		// skus and token, and a later query still finds nothing owned.
		Map<String, Object> event = buy("gold", 1);
		assertEquals(1.0, event.get("responseCode"));
		assertEquals("", event.get("skus"));
		assertEquals("", event.get("purchaseToken"));
		GooglePlayBillingWrapper.queryPurchasesAsync();
		assertEquals("[]", await(60002, 1).get(0).get("skus"));
	}

	/** The game's launchBillingFlow; Android's part played: the ProxyBillingActivity the app asks for is started. */
	private Map<String, Object> buy(String productId, int nthFlow) throws InterruptedException
	{
		// The launch happens off the test thread, so the test polls until the activity start has
		// been recorded.
		GooglePlayBillingWrapper.launchBillingFlow(productId);
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProxyBillingActivity.class.getName(), started.getComponent().getClassName());
		// Running the started activity lets it deliver the result that becomes the 60003 event.
		Robolectric.buildActivity(ProxyBillingActivity.class, started).setup();
		// nthFlow picks this flow's event when earlier flows in the same test have already sent
		// theirs.
		return await(60003, nthFlow).get(nthFlow - 1);
	}

	@Test
	public void consumeAsyncAndConsumeAllPurchasesConsumeReportedPurchases() throws Exception
	{
		initializeConnected();
		// Three owned, validly signed purchases of the same product, told apart only by token.
		for (String token : new String[] {"tok-1", "tok-2", "tok-3"})
		{
			String json = purchaseJson("gold", token, 0);
			playStore.addOwnedPurchase(json, sign(json, keys));
		}
		GooglePlayBillingWrapper.consumeAsync("tok-2");
		assertEquals("tok-2", await(60005, 1).get(0).get("purchaseToken"));

		// consumeAllPurchases consumes only the purchases still owned, tok-1 and tok-3, in either
		// order, hence the set comparison; the three events include the earlier one for tok-2.
		GooglePlayBillingWrapper.consumeAllPurchases();
		List<Map<String, Object>> consumed = await(60005, 3);
		assertEquals(3, consumed.size());
		assertEquals(0.0, consumed.get(2).get("responseCode"));
		assertEquals(Set.of("tok-1", "tok-3"), Set.of(consumed.get(1).get("purchaseToken"), consumed.get(2).get("purchaseToken")));
		GooglePlayBillingWrapper.queryPurchasesAsync();
		assertEquals("[]", await(60002, 1).get(0).get("skus"));
	}

	@Test
	public void failedConsumesAreStoredAndRetriedUntilTheyGoThrough() throws Exception
	{
		// A token stored before initialize whose purchase is owned gets consumed once connected,
		// and the preference is then cleared.
		activity.getSharedPreferences("unconsumed_purchases", Context.MODE_PRIVATE).edit()
			.putStringSet("unconsumed_purchases", Set.of("stored-1")).commit();
		String stored = purchaseJson("gold", "stored-1", 0);
		playStore.addOwnedPurchase(stored, sign(stored, keys));
		initializeConnected();
		until(() -> storedTokens() == null);

		// tok-9 is not owned yet, so the consume fails; the token is stored and a retry is queued
		// within 5 s.
		GooglePlayBillingWrapper.consumeAsync("tok-9");
		until(() -> Set.of("tok-9").equals(storedTokens()) && retryScheduled());
		String json = purchaseJson("gems", "tok-9", 0);
		playStore.addOwnedPurchase(json, sign(json, keys));
		// Once the purchase is owned, it is consumed when the looper's clock reaches the retry,
		// which empties both the preference and unconsumedPurchases.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		until(() -> storedTokens() == null);
		assertNull(GooglePlayBillingWrapper.unconsumedPurchases);
		// Stored and retried consumptions send no 60005 event to the game.
		assertTrue(events(60005).isEmpty());
		GooglePlayBillingWrapper.queryPurchasesAsync();
		assertEquals("[]", await(60002, 1).get(0).get("skus"));
	}

	/** Whether a task is due on the UI thread within 5 s (the billing timeouts are due later). */
	private static boolean retryScheduled()
	{
		// A time of zero means nothing is queued; otherwise the next task must be due within 5000
		// ms of the looper's current uptime.
		Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		return next.toMillis() > 0 && next.toMillis() <= SystemClock.uptimeMillis() + 5000;
	}

	@Test
	public void purchasesReportedWithABadSignatureOrPendingAreRejected() throws Exception
	{
		initializeConnected();
		String good = purchaseJson("gold", "tok-good", 0);
		String forged = purchaseJson("gems", "tok-forged", 0);
		String pending = purchaseJson("silver", "tok-pending", 4);
		playStore.addOwnedPurchase(good, sign(good, keys));
		// Signed with otherKeys, so the check against keys fails.
		playStore.addOwnedPurchase(forged, sign(forged, otherKeys));
		playStore.addOwnedPurchase(pending, sign(pending, keys));
		GooglePlayBillingWrapper.queryPurchasesAsync();
		// Only gold gets through: gems has a bad signature and silver is pending.
		assertEquals("[\"gold\"]", await(60002, 1).get(0).get("skus"));

		String bought = purchaseJson("gems", "tok-bought", 0);
		// completeNextPurchase sets what the next flow returns; a bad signature turns the result
		// into code 6, with skus naming the product and an empty token.
		playStore.completeNextPurchase(bought, sign(bought, otherKeys));
		Map<String, Object> rejected = buy("gems", 1);
		assertEquals(6.0, rejected.get("responseCode"));
		assertEquals("[\"gems\"]", rejected.get("skus"));
		assertEquals("", rejected.get("purchaseToken"));

		String bought2 = purchaseJson("gems", "tok-bought-2", 0);
		playStore.completeNextPurchase(bought2, sign(bought2, keys));
		// This is the second flow in the test, so buy reads the second 60003 event; a good
		// signature gives code 0, the token and the exact JSON as originalJson.
		Map<String, Object> accepted = buy("gems", 2);
		assertEquals(0.0, accepted.get("responseCode"));
		assertEquals("tok-bought-2", accepted.get("purchaseToken"));
		assertEquals(bought2, accepted.get("originalJson"));
	}

	@Test
	public void errorPathsReportTheirCodes() throws Exception
	{
		// No Play Store is installed, so connecting fails with code 3 and the calls below run
		// without a connection.
		GooglePlayBillingWrapper.initialize(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
		assertEquals(3.0, await(60001, 1).get(0).get("responseCode"));
		GooglePlayBillingWrapper.queryPurchasesAsync();
		assertEquals(6.0, await(60002, 1).get(0).get("responseCode"));
		// A well-formed request while unconnected gives -1, and a bare array instead of an object
		// with skus gives 6.
		GooglePlayBillingWrapper.queryProductDetailsAsync("{\"skus\":[\"gold\"]}");
		GooglePlayBillingWrapper.queryProductDetailsAsync("[\"gold\"]");
		List<Map<String, Object>> details = await(60004, 2);
		assertEquals(-1.0, details.get(0).get("responseCode"));
		assertEquals(6.0, details.get(1).get("responseCode"));
		// launchBillingFlow while unconnected sends no flow event but a second connection result,
		// again with code 3.
		GooglePlayBillingWrapper.launchBillingFlow("gold");
		assertEquals(3.0, await(60001, 2).get(1).get("responseCode"));

		// Clearing the events lets await(60001, 1) in initializeConnected see only the new
		// connection.
		RunnerJNILib.reset();
		initializeConnected();
		// An unknown product fails with code 6, and its skus is the product id in brackets without
		// JSON quotes.
		GooglePlayBillingWrapper.launchBillingFlow("silver");
		Map<String, Object> unknown = await(60003, 1).get(0);
		assertEquals(6.0, unknown.get("responseCode"));
		assertEquals("[silver]", unknown.get("skus"));

		shadowOf(activity.getApplication()).getBoundServiceConnections().get(0).onServiceDisconnected(PLAY_BILLING);
		// goOnline is not called here, so even 31 s after the disconnect no second connection
		// event arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("offline: no reconnect", 1, events(60001).size());
	}
}
