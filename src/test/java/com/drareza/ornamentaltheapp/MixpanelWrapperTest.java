/*
 * Checks how MixpanelWrapper turns the game's numeric arguments into Mixpanel event properties,
 * that it honours opt-out and flushes on destroy, and that a rotation reaches the activity's
 * extensions without recreating it. The MixpanelAPI instance is found in sInstanceMap by token and
 * then by application context, and its queued and sent lists show what was tracked.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MixpanelWrapperTest {
	@Test
	public void tracksTheGamesEventsAndFlushesOnDestroy() {
		ActivityController<RunnerActivity> controller = Robolectric.buildActivity(RunnerActivity.class).setup();
		RunnerActivity activity = controller.get();
		MixpanelWrapper.initialize("token-1");
		// sInstanceMap maps a token to a map from context to instance, so the instance the wrapper
		// uses is reached without going through the wrapper.
		MixpanelAPI mixpanel = (MixpanelAPI) ((Map) MixpanelAPI.sInstanceMap.get("token-1")).get(activity.getApplicationContext());

		MixpanelWrapper.logEvent("AppOpen");
		MixpanelWrapper.logEventParamInt("Level", "level", 2.5);
		MixpanelWrapper.logEventParamString("Screen", "name", "shop");
		// 3e9 is beyond int range and comes back as the long 3000000000.
		MixpanelWrapper.logEventParams3StringLong("Buy", "a", "x", "b", "y", "c", "z", "coins", 3e9);
		MixpanelWrapper.logEventParamsIntBoolean("Ad", "count", -2.5, "rewarded", 1);
		MixpanelWrapper.logEventParamsStringInt("Wp", "id", "w7", "sets", 4.4);
		// Integers round half up (2.5 to 3, -2.5 to -2, 1.6 to 2, 4.4 to 4), float values pass
		// through float so 0.1 becomes 0.10000000149011612, and booleans are true only for 1: 2
		// gives false.
		MixpanelWrapper.logEventParamsStringIntIntFloatBoolean("Scene", "id", "s", "a", 1.6, "b", 0, "zoom", 0.1, "on", 2);
		MixpanelWrapper.logEventParamsStringString("Pair", "k1", "v1", "k2", "v2");

		List<MixpanelAPI.Event> queued = mixpanel.queued;
		assertEquals(8, queued.size());
		assertEquals("AppOpen", queued.get(0).name());
		// A plain logEvent queues no properties object.
		assertEquals(null, queued.get(0).properties());
		String[] expected = {
				"{\"level\":3}",
				"{\"name\":\"shop\"}",
				"{\"a\":\"x\",\"b\":\"y\",\"c\":\"z\",\"coins\":3000000000}",
				"{\"count\":-2,\"rewarded\":true}",
				"{\"id\":\"w7\",\"sets\":4}",
				"{\"id\":\"s\",\"a\":2,\"b\":0,\"zoom\":0.10000000149011612,\"on\":false}",
				"{\"k1\":\"v1\",\"k2\":\"v2\"}"};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], queued.get(i + 1).properties().toString());
		}

		// A user who opted out is not tracked.
		activity.getSharedPreferences("com.mixpanel.android.mpmetrics.MixpanelAPI_token-1", Context.MODE_PRIVATE)
				.edit().putBoolean("opt_out_token-1", true).commit();
		// After opting out in Mixpanel's own preferences, the event is dropped and the queue stays
		// at eight.
		MixpanelWrapper.logEvent("Ignored");
		assertEquals(8, queued.size());

		// Destroying the activity flushes: the queue empties and all eight events move to sent.
		controller.pause().stop().destroy();
		assertTrue(mixpanel.queued.isEmpty());
		assertEquals(8, mixpanel.sent.size());
	}

	@Test
	public void aRotationReachesTheExtensionsAndMixpanelStays() {
		ActivityController<RunnerActivity> controller = Robolectric.buildActivity(RunnerActivity.class).setup();
		RunnerActivity activity = controller.get();
		MixpanelWrapper.initialize("token-1");
		MixpanelWrapper.registerDestroyHook();
		List<Configuration> seen = new ArrayList<>();
		// Slot 1 of extensions is replaced with a proxy that records onConfigurationChanged and
		// returns false for boolean methods and null otherwise.
		activity.extensions.set(1, (ActivityHooks) Proxy.newProxyInstance(ActivityHooks.class.getClassLoader(), new Class<?>[] {ActivityHooks.class},
				(proxy, method, args) -> {
					if (method.getName().equals("onConfigurationChanged")) seen.add((Configuration) args[0]);
					return method.getReturnType() == boolean.class ? false : null;
				}));
		Configuration land = new Configuration(activity.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Width and height are swapped so the change looks like a turn to landscape.
		land.screenWidthDp = activity.getResources().getConfiguration().screenHeightDp;
		land.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
		controller.configurationChange(land);
		// The same activity survives, so the change went through onConfigurationChanged rather
		// than a recreate.
		assertSame(activity, controller.get());
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, seen.get(0).orientation);
		// Mixpanel keeps tracking after the rotation.
		MixpanelWrapper.logEvent("Rotated");
		List<MixpanelAPI.Event> queued = ((MixpanelAPI) ((Map) MixpanelAPI.sInstanceMap.get("token-1")).get(activity.getApplicationContext())).queued;
		assertEquals("Rotated", queued.get(queued.size() - 1).name());
	}
}
