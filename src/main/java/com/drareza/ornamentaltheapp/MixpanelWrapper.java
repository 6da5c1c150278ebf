/*
 * Sends game analytics events to Mixpanel through one static instance. initialize resolves that
 * instance from the library's shared registry, which is keyed first by token and then by context.
 * It builds a new instance only when the app holds the INTERNET permission, then posts a hook task
 * to the UI thread. registerDestroyHook reads RunnerActivity.CurrentActivity directly, so it needs
 * that activity set; it adds an observer that flushes and clears the instance on destroy. Each log
 * method turns its arguments into a JSON property object and passes it to track.
 */
package com.drareza.ornamentaltheapp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.vungle.warren.utility.e_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge that holds one analytics instance in mixpanel for the game's log calls. Every log
 * method reads that field; before initialize has set it, or once it is null again, nothing is logged.
 */
public class MixpanelWrapper {
	/**
	 * Written by initialize and the destroy observer, read by each log method; no lock guards it.
	 */
	private static MixpanelAPI mixpanel;

	/**
	 * Each call adds one more observer to the current activity's lifecycle, so calling it twice
	 * flushes twice on destroy.
	 */
	public static void registerDestroyHook() {
		observeActivityDestroy();
	}

	// Looks up the Mixpanel instance for this token and application context, creating it if needed.
	public static void initialize(String token) {
		// If either the activity or the token is null, the lookup below is skipped and newMixpanel
		// stays null.
		final RunnerActivity activity = RunnerActivity.CurrentActivity;
		MixpanelAPI newMixpanel = null;
		if (token != null && activity != null) {
			// Locking the library's own registry keeps the get-or-create below atomic with respect
			// to other code that locks the same map.
			HashMap instances = MixpanelAPI.sInstanceMap;
			synchronized (instances) {
				Context applicationContext = activity.getApplicationContext();
				// Referrer preferences are loaded once and then shared by every instance created
				// afterwards.
				if (MixpanelAPI.sReferrerPrefs == null) {
					MixpanelAPI.sReferrerPrefs = MixpanelAPI.sPrefsLoader.loadPreferences(activity, "com.mixpanel.android.mpmetrics.ReferralInfo", null);
				}
				Map contextInstances = (Map) instances.get(token);
				if (contextInstances == null) {
					contextInstances = new HashMap<>();
					instances.put(token, contextInstances);
				}
				// Keyed by the application context, so all activities of the app share one
				// instance per token.
				newMixpanel = (MixpanelAPI) contextInstances.get(applicationContext);
				if (newMixpanel == null) {
					PackageManager packageManager = applicationContext.getPackageManager();
					String packageName = applicationContext.getPackageName();
					boolean hasInternetPermission;
					// Without the INTERNET permission, or when the package details can't be read,
					// a warning is logged and no instance is created, which leaves logging off.
					if (packageManager != null && packageName != null) {
						if (packageManager.checkPermission("android.permission.INTERNET", packageName) == PackageManager.PERMISSION_GRANTED) {
							hasInternetPermission = true;
						} else {
							e_2.w("MixpanelAPI.ConfigurationChecker",
									"Package does not have permission android.permission.INTERNET - Mixpanel will not work at all!");
							// The fix hint is printed only when shouldLog allows INFO.
							if (e_2.shouldLog(Log.INFO)) {
								Log.i("MixpanelAPI.ConfigurationChecker",
										"You can fix this by adding the following to your AndroidManifest.xml file:\n<uses-permission android:name=\"android.permission.INTERNET\" />");
							}
							hasInternetPermission = false;
						}
					} else {
						e_2.w("MixpanelAPI.ConfigurationChecker",
								"Can't check configuration when using a Context with null packageManager or packageName");
						hasInternetPermission = false;
					}
					if (hasInternetPermission) {
						// Only a newly built instance gets app-link listeners and is stored, so
						// later calls with the same token reuse it.
						newMixpanel = new MixpanelAPI(applicationContext, MixpanelAPI.sReferrerPrefs, token);
						MixpanelAPI.registerAppLinksListeners(activity, newMixpanel);
						contextInstances.put(applicationContext, newMixpanel);
					}
				}
				// Runs for both new and reused instances while the registry lock is still held.
				MixpanelAPI.checkIntentForInboundAppLink(activity);
			}
		}
		// Assigned even when null, so a skipped or failed setup replaces any earlier instance and
		// turns logging off.
		mixpanel = newMixpanel;
		// The hook task is posted even when no instance was found.
		if (activity != null) activity.runOnUiThread(new MixpanelHookTask(1));
	}

	// Releases the Mixpanel instance when the activity is destroyed.
	private static void observeActivityDestroy() {
		RunnerActivity.CurrentActivity.lifecycleRegistry.addObserver(new androidx.lifecycle.LifecycleObserver() {
			@androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
			public void onDestroy() {
				// Flushing sends queued events before the reference is dropped. After that, log
				// calls do nothing until initialize runs again.
				if (mixpanel != null) mixpanel.flush();
				mixpanel = null;
			}
		});
	}

	public static void logEvent(String name) {
		MixpanelAPI instance = mixpanel;
		// Only this method also checks whether the user opted out of tracking.
		if (instance == null || instance.hasOptedOutTracking()) {
			return;
		}
		instance.track(name, null);
	}

	public static void logEventParamInt(String name, String param1Name, double param1Value) {
		try {
			JSONObject properties = new JSONObject();
			// Rounds half up and then narrows to int. For example, 2.5 becomes 3 and -2.5 becomes
			// -2.
			properties.put(param1Name, (int) Math.round(param1Value));
			// The object is built even when there is no instance. A JSONException from put, such
			// as one caused by a null name, is only printed.
			if (mixpanel != null) mixpanel.track(name, properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void logEventParamString(String name,
											String param1Name,
											String param1Value) {
		try {
			JSONObject properties = new JSONObject();
			properties.put(param1Name, param1Value);
			if (mixpanel != null) mixpanel.track(name, properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void logEventParams3StringLong(String name,
													   String param1Name,
													   String param1Value,
													   String param2Name,
													   String param2Value,
													   String param3Name,
													   String param3Value,
													   String param4Name,
													   double param4Value) {
		try {
			JSONObject properties = new JSONObject();
			properties
					.put(param1Name, param1Value)
					.put(param2Name, param2Value)
					.put(param3Name, param3Value)
					.put(param4Name, Math.round(param4Value));
			if (mixpanel != null) mixpanel.track(name, properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void logEventParamsIntBoolean(String name,
													   String param1Name,
													   double param1Value,
													   String param2Name,
													   double param2Value) {
		try {
			JSONObject properties = new JSONObject();
			properties
					.put(param1Name, (int) Math.round(param1Value))
					.put(param2Name, param2Value == 1);
			if (mixpanel != null) mixpanel.track(name, properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void logEventParamsStringInt(String name,
													   String param1Name,
													   String param1Value,
													   String param2Name,
													   double param2Value) {
		try {
			JSONObject properties = new JSONObject();
			properties
					.put(param1Name, param1Value)
					.put(param2Name, (int) Math.round(param2Value));
			if (mixpanel != null) mixpanel.track(name, properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void logEventParamsStringIntIntFloatBoolean(String name,
																	 String param1Name,
																	 String param1Value,
																	 String param2Name,
																	 double param2Value,
																	 String param3Name,
																	 double param3Value,
																	 String param4Name,
																	 double param4Value,
																	 String param5Name,
																	 double param5Value) {
		try {
			JSONObject properties = new JSONObject();
			properties
					.put(param1Name, param1Value)
					.put(param2Name, (int) Math.round(param2Value))
					.put(param3Name, (int) Math.round(param3Value))
					.put(param4Name, (float) param4Value)
					.put(param5Name, param5Value == 1);
			if (mixpanel != null) mixpanel.track(name, properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void logEventParamsStringString(String name,
														 String param1Name,
														 String param1Value,
														 String param2Name,
														 String param2Value) {
		try {
			JSONObject properties = new JSONObject();
			properties
					.put(param1Name, param1Value)
					.put(param2Name, param2Value);
			if (mixpanel != null) mixpanel.track(name, properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
