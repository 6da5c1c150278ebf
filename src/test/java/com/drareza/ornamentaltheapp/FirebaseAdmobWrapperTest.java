/*
 * Drives FirebaseAdmobWrapper's static entry points as the game would, under Robolectric, and
 * checks what reaches the game through RunnerJNILib's recorded events, the window's view tree and
 * the FirebaseAnalytics instance. Each test begins in start(), which clears the wrapper's static
 * ad slots and RunnerJNILib's event list and then builds a fresh RunnerActivity, so no test sees
 * another's state. Work the wrapper posts to the main thread runs only when idle() or an idleFor
 * call drains the main looper, so each call is followed by one before its effects are asserted.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.internal.consent_sdk.zzd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.yoyogames.runner.RunnerJNILib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAdmobWrapperTest {
    private static final String INTERSTITIAL = "ca-app-pub-1111/2222";
    private static final String REWARDED = "ca-app-pub-1111/3333";
    private static final String BANNER = "ca-app-pub-1111/4444";

    /**
     * Kept so the ads test can pause and resume the activity and watch IronSource follow it.
     */
    private ActivityController<RunnerActivity> controller;
    private RunnerActivity activity;

    @Before
    public void start() {
        // RunnerJNILib's event list is static, so it is emptied first and each test's assertions
        // count only the events that test caused.
        RunnerJNILib.reset();
        // The ad slots are per process; clear what an earlier test left.
        FirebaseAdmobWrapper.mInterstitialAd = null;
        FirebaseAdmobWrapper.mRewardedAd = null;
        // mAdView and bannerSizeReported are private, so they are cleared by reflection rather
        // than assigned like the two slots above.
        ReflectionHelpers.setStaticField(FirebaseAdmobWrapper.class, "mAdView", null);
        ReflectionHelpers.setStaticField(FirebaseAdmobWrapper.class, "bannerSizeReported", false);
        // setup() takes the activity through create, start and resume, which the IronSource checks
        // at the start of ads() rely on.
        controller = Robolectric.buildActivity(RunnerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Runs every task that is due now on the main looper; delayed tasks, such as the load retries,
     * stay queued until idleFor moves the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the events so far and empties the list, so the next assertEvents sees only events
     * caused after this call.
     */
    private static List<RunnerJNILib.AsyncEvent> takeEvents() {
        List<RunnerJNILib.AsyncEvent> events = RunnerJNILib.events();
        RunnerJNILib.reset();
        return events;
    }

    /**
     * Builds a map from alternating keys and values, so map("id", 758900.0) gives {id=758900.0};
     * keys must be Strings, and an odd argument count throws.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Checks the count first, then each event in order: type 70 and a map equal to the expected
     * one. Map equality is type sensitive, so ids must be given as doubles such as 758900.0, not
     * ints.
     */
    private static void assertEvents(List<RunnerJNILib.AsyncEvent> events, Map<?, ?>... maps) {
        assertEquals(maps.length, events.size());
        for (int i = 0; i < maps.length; i++) {
            assertEquals(70, events.get(i).type);
            assertEquals(maps[i], events.get(i).map);
        }
    }

    /** Consent, interstitial, rewarded and banner ads, and IronSource pause/resume, as the game drives them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void ads() throws Exception {
        // IronSource.resumedActivity holds the activity while it is resumed and is null while it
        // is paused.
        assertSame(activity, IronSource.resumedActivity);
        controller.pause();
        assertNull(IronSource.resumedActivity);
        controller.resume();
        assertSame(activity, IronSource.resumedActivity);

        FirebaseAdmobWrapper.initializeAdmob();
        idle();
        // A single 758900 event marks that initialisation finished; no consent form is required on
        // this path.
        assertEvents(takeEvents(), map("id", 758900.0));

        FirebaseAdmobWrapper.initializeInterstitials(INTERSTITIAL);
        FirebaseAdmobWrapper.initializeRewardedAds(REWARDED);
        // Before the looper runs nothing is loaded; the loads queued by the two initialize calls
        // complete on the next idle.
        assertEquals(0.0, FirebaseAdmobWrapper.isInterstitialReady(), 0);
        RewardedAd.serverReward = new RewardItem("gems", 25);
        idle();
        assertEquals(1.0, FirebaseAdmobWrapper.isInterstitialReady(), 0);
        assertEquals(1.0, FirebaseAdmobWrapper.isRewardedAdsReady(), 0);

        // showInterstitial returns the wrapper's interstitialId, and the 758904 event carries that
        // same value.
        double shown = FirebaseAdmobWrapper.showInterstitial();
        assertEquals(FirebaseAdmobWrapper.interstitialId, shown, 0);
        idle();
        assertEvents(takeEvents(), map("id", 758904.0, "interstitialId", shown));
        assertEquals(1.0, FirebaseAdmobWrapper.isInterstitialReady(), 0); // reloaded after the show

        // Two events arrive in order: the reward (758902, with the type and amount set in
        // serverReward, the amount as a double) and then the dismissal (758903).
        FirebaseAdmobWrapper.showRewardedAds();
        idle();
        assertEvents(takeEvents(), map("id", 758902.0, "type", "gems", "amount", 25.0), map("id", 758903.0));
        assertEquals(1.0, FirebaseAdmobWrapper.isRewardedAdsReady(), 0); // reloaded after the dismissal

        // 411 dp wide: 411 * 50 / 320 = 64 dp (under 90 dp and 15% of 891 dp), 192 px at density 3.
        FirebaseAdmobWrapper.showBanner(BANNER, 1);
        idle();
        assertEvents(takeEvents(), map("id", 758901.0, "banner_height", 192.0));
        // The banner is added as the last child of the window's root view, so it is found by index
        // there.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
        View banner = root.getChildAt(root.getChildCount() - 1);
        assertEquals(AdView.class, banner.getClass());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Visibility comes from the game as a number: 0.5 already hides the banner, and 1 shows it
        // again.
        FirebaseAdmobWrapper.setBannerVisible(0.5);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        FirebaseAdmobWrapper.setBannerVisible(1);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The game moves the banner to the top in one frame, from its own thread.
        Thread game = new Thread(() -> { FirebaseAdmobWrapper.removeBanner(); FirebaseAdmobWrapper.showBanner(BANNER, 0); });
        // join() lets both calls finish before the looper runs, so the removal and the new show
        // are queued together and run in call order on the next idle.
        game.start();
        game.join();
        idle();
        // The first banner is detached, and a new AdView with top gravity takes the last slot.
        assertNull(banner.getParent());
        banner = root.getChildAt(root.getChildCount() - 1);
        assertEquals(AdView.class, banner.getClass());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        FirebaseAdmobWrapper.removeBanner();
        idle();
        assertNull(banner.getParent());
    }

    /**
     * Compares the name, the parameter count (half the key and value arguments) and each value.
     * Object equality means 13L differs from 13 and 4.0 from 4L, so the expected types are checked
     * as well.
     */
    private static void assertLogged(FirebaseAnalytics.Event e, String name, Object... kv) {
        assertEquals(name, e.name);
        assertEquals(kv.length / 2, e.params.size());
        for (int i = 0; i < kv.length; i += 2) assertEquals(kv[i + 1], e.params.get((String) kv[i]));
    }

    /** Every log function and setUserProperty, with the bundles their code builds. */
    @Test
    public void analytics() {
        // Numbers arrive as doubles and are rounded half up where an integer is logged: 12.5
        // becomes 13 and -2.5 becomes -2, the boolean 0.4 is logged as 0L, and the float time
        // stays 3.25.
        FirebaseAdmobWrapper.logLevelEndParamsIntIntFloatBoolean("forest", "level", 12.5, "stars", -2.5, "time", 3.25, "won", 0.4);
        FirebaseAdmobWrapper.logLevelStart("forest");
        FirebaseAdmobWrapper.logEvent("opened_shop");
        // The price 7.4 is logged as the Long 7.
        FirebaseAdmobWrapper.logEventParams3StringLong("buy", "item", "hat", "color", "red", "size", "L", "price", 7.4);
        FirebaseAdmobWrapper.logEventParamsStringInt("tap", "button", "ok", "count", 2.5);
        FirebaseAdmobWrapper.logEventParamsStringIntIntFloatBoolean("round", "map", "sea", "a", 1.5, "b", -1.5, "c", 0.75, "d", 1);
        FirebaseAdmobWrapper.logEventParamString("screen", "name", "menu");
        FirebaseAdmobWrapper.logEventParamsStringStringString("pick", "k0", "v0", "k1", "v1", "k2", "v2");
        FirebaseAdmobWrapper.logEventParamsStringString("pair", "k0", "v0", "k0", "v1");
        FirebaseAdmobWrapper.logEventParamsIntBoolean("flags", "n", 3.6, "on", 1);
        // logEventParamLong logs a double: 3.7 comes back as 4.0, rounded but not turned into a
        // Long.
        FirebaseAdmobWrapper.logEventParamLong("wait", "seconds", 3.7);
        // The currency events log their value as an Integer: 9.5 rounds to 10, and 4.49 to 4.
        FirebaseAdmobWrapper.logEarnVirtualCurrency("gold", 9.5);
        FirebaseAdmobWrapper.logSpendVirtualCurrency("gold", "sword", 4.49);
        FirebaseAdmobWrapper.setUserProperty("tier", "premium");

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        List<FirebaseAnalytics.Event> e = analytics.events;
        // Thirteen log calls give thirteen events; setUserProperty adds none and lands in
        // userProperties instead.
        assertEquals(13, e.size());
        assertLogged(e.get(0), "level_end", "level_name", "forest", "level", 13L, "stars", -2L, "time", 3.25, "won", 0L);
        assertLogged(e.get(1), "level_start", "level_name", "forest");
        assertEquals("opened_shop", e.get(2).name);
        // A plain logEvent passes no bundle at all, not an empty one.
        assertNull(e.get(2).params);
        assertLogged(e.get(3), "buy", "item", "hat", "color", "red", "size", "L", "price", 7L);
        assertLogged(e.get(4), "tap", "button", "ok", "count", 3L);
        assertLogged(e.get(5), "round", "map", "sea", "a", 2L, "b", -1L, "c", 0.75, "d", 1L);
        assertLogged(e.get(6), "screen", "name", "menu");
        assertLogged(e.get(7), "pick", "k0", "v0", "k1", "v1", "k2", "v2");
        assertLogged(e.get(8), "pair", "k0", "v1"); // the later put of an equal key wins
        assertLogged(e.get(9), "flags", "n", 4L, "on", 1L);
        assertLogged(e.get(10), "wait", "seconds", 4.0);
        assertLogged(e.get(11), "earn_virtual_currency", "virtual_currency_name", "gold", "value", 10);
        assertLogged(e.get(12), "spend_virtual_currency", "item_name", "sword", "virtual_currency_name", "gold", "value", 4);
        assertEquals("premium", analytics.userProperties.get("tier"));
    }

    /** The consent form path, failed loads with their retry, and shows with no ad loaded. */
    @Test
    public void consentFormAndFailedLoads() {
        // Consent required: the form is loaded and shown, and ads start once the user closes it.
        zzd.zza(activity).zzb().formRequired = true;
        // With formRequired set, initialisation goes through the form and still ends with the
        // single 758900 event.
        FirebaseAdmobWrapper.initializeAdmob();
        idle();
        assertEquals(3, zzd.zza(activity).zzb().getConsentStatus());
        assertEvents(takeEvents(), map("id", 758900.0));

        // Nothing loaded: the shows do nothing and report nothing.
        assertEquals(-1.0, FirebaseAdmobWrapper.showInterstitial(), 0);
        // With no rewarded ad loaded, the show returns without sending anything; the empty event
        // list checked at the end covers both shows.
        FirebaseAdmobWrapper.showRewardedAds();

        // A bad ad unit fails to load; each slot retries every 5 seconds.
        ShadowLog.clear();
        // A unit named bad-unit and an empty unit both fail to load, and each failure writes one
        // log line tagged with the app's package name.
        FirebaseAdmobWrapper.initializeInterstitials("bad-unit");
        FirebaseAdmobWrapper.initializeRewardedAds("");
        idle();
        assertEquals(2, ShadowLog.getLogsForTag(activity.getPackageName()).size());
        // Five seconds on the looper clock fire one retry per slot, so the log lines double from
        // two to four; neither slot becomes ready and no event reaches the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(4, ShadowLog.getLogsForTag(activity.getPackageName()).size());
        assertEquals(0.0, FirebaseAdmobWrapper.isInterstitialReady(), 0);
        assertEquals(0.0, FirebaseAdmobWrapper.isRewardedAdsReady(), 0);
        assertEquals(0, RunnerJNILib.events().size());
    }
}
