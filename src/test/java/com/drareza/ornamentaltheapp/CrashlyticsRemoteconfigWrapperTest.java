/*
 * Tests CrashlyticsRemoteconfigWrapper against the Firebase stubs and a recording RunnerJNILib.
 * fetch() clears the recorded events, starts a fetch, runs the main looper so the result is
 * delivered, checks that exactly one async event with the expected type and id came back, and
 * returns its map. The first test covers fetching, typed reads and throttling by the minimum fetch
 * interval; the second covers custom keys and turning a JSON error struct into a reported
 * Throwable.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.yoyogames.runner.RunnerJNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsRemoteconfigWrapperTest {
	private static Map<String, Object> fetch() {
		RunnerJNILib.reset();
		CrashlyticsRemoteconfigWrapper.fetchAndActivate();
		// The result is delivered through the main looper, so without idling it no event would be
		// recorded yet.
		ShadowLooper.idleMainLooper();
		List<RunnerJNILib.AsyncEvent> events = RunnerJNILib.events();
		assertEquals(1, events.size());
		assertEquals(70, events.get(0).type);
		assertEquals(758800.0, events.get(0).map.get("id"));
		return events.get(0).map;
	}

	@Test
	public void remoteConfigFetchActivateAndThrottle() {
		Robolectric.buildActivity(RunnerActivity.class).setup();
		Map<String, String> server = new HashMap<>();
		server.put("speed", "2.5");
		server.put("title", "Winter");
		FirebaseRemoteConfig.server = server;
		CrashlyticsRemoteconfigWrapper.setMinimumFetchInterval(0.4);
		// The first fetch both fetches and activates new values, so isFetched and isUpdated are
		// both 1.0.
		assertEquals(Map.of("id", 758800.0, "isFetched", 1.0, "isUpdated", 1.0), fetch());
		assertEquals(2.5, CrashlyticsRemoteconfigWrapper.getConfigValueDouble("speed"), 0);
		assertEquals("Winter", CrashlyticsRemoteconfigWrapper.getConfigValueString("title"));
		// A value that is not a number reads as 0.0, and a missing key reads as an empty string.
		assertEquals(0.0, CrashlyticsRemoteconfigWrapper.getConfigValueDouble("title"), 0);
		assertEquals("", CrashlyticsRemoteconfigWrapper.getConfigValueString("missing"));
		// A second fetch with nothing new to activate reports isUpdated 0.0.
		assertEquals(0.0, fetch().get("isUpdated"));

		// Within the 12 h default interval the new template is not fetched; with an interval of 0 it is.
		server.put("title", "Spring");
		CrashlyticsRemoteconfigWrapper.setMinimumFetchInterval(43200);
		assertEquals(0.0, fetch().get("isUpdated"));
		CrashlyticsRemoteconfigWrapper.setMinimumFetchInterval(0);
		assertEquals(1.0, fetch().get("isUpdated"));
		assertEquals("Spring", CrashlyticsRemoteconfigWrapper.getConfigValueString("title"));

		FirebaseRemoteConfig.server = null;
		// With no server the fetch fails: isFetched is 0.0, isUpdated is absent, and the last
		// activated value stays readable.
		assertEquals(Map.of("id", 758800.0, "isFetched", 0.0), fetch());
		assertEquals("Spring", CrashlyticsRemoteconfigWrapper.getConfigValueString("title"));
	}

	@Test
	public void crashlyticsKeysAndGameExceptions() throws Exception {
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		crashlytics.reports.clear();
		CrashlyticsRemoteconfigWrapper.setCustomKeyString("room", "rm_shop");
		// The struct carries message, longMessage and stacktrace; the assertions show message
		// becomes toString, longMessage becomes getMessage, and each stack line becomes a frame's
		// method name with line number 0.
		CrashlyticsRemoteconfigWrapper.throwException(
				"{\"message\":\"Variable not set\",\"longMessage\":\"ERROR in action 0\","
						+ "\"stacktrace\":[\"gml_Object_obj_shop_Step_0 (line 12)\",\"gml_Script_buy (line 3)\"]}");
		CrashlyticsRemoteconfigWrapper.throwException("{\"message\":\"only a message\"}");

		assertEquals(2, crashlytics.reports.size());
		FirebaseCrashlytics.Report report = crashlytics.reports.get(0);
		// Keys set before the exception are attached to its report.
		assertEquals("rm_shop", report.keys().get("room"));
		assertEquals("Variable not set", report.throwable().toString());
		assertEquals("ERROR in action 0", report.throwable().getMessage());
		StackTraceElement[] trace = report.throwable().getStackTrace();
		assertArrayEquals(new String[]{"gml_Object_obj_shop_Step_0 (line 12)", "gml_Script_buy (line 3)"},
				new String[]{trace[0].getMethodName(), trace[1].getMethodName()});
		assertEquals(0, trace[0].getLineNumber());

		// A struct missing a key gives empty texts and keeps the Java stack.
		Throwable partial = crashlytics.reports.get(1).throwable();
		assertEquals("", partial.toString());
		assertEquals("", partial.getMessage());
		assertTrue(partial.getStackTrace().length > 0);
		assertFalse(partial.getStackTrace()[0].getClassName().isEmpty());
	}
}
