/*
 * Checks NotificationsManager's static calls: the permission request and the events for its
 * answers, scheduling through WorkManager, posting to channels, tap intents that log an analytics
 * event, cancellation, and the case where notifications are disabled. Scheduled work runs only
 * when runWork advances WorkManager's looper, so delays are checked in whole seconds, and the
 * game's results are read as type 70 events through lastEvent.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yoyogames.runner.RunnerJNILib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationsManagerTest {
	private ActivityController<RunnerActivity> controller;
	private RunnerActivity activity;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		RunnerJNILib.reset();
		controller = Robolectric.buildActivity(RunnerActivity.class).setup();
		activity = controller.get();
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Lets the WorkManager thread run what is due within the given time. */
	private void runWork(int seconds) {
		// WorkManager's task executor runs on its own looper here, so advancing it by the given
		// seconds runs the work due in that time.
		shadowOf(WorkManagerImpl.getInstance(activity).getWorkTaskExecutor().handler.getLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Returns the map of the newest event, which must be of type 70.
	 */
	private static Map<String, Object> lastEvent() {
		List<RunnerJNILib.AsyncEvent> events = RunnerJNILib.events();
		assertEquals(70, events.get(events.size() - 1).type);
		return events.get(events.size() - 1).map;
	}

	@Test
	public void scheduledNotificationIsPostedAndItsTapLogged() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		// With the permission already granted, the request answers at once with status 0.
		NotificationsManager.requestNotificationsPermission();
		assertEquals(Map.of("id", 324844.0, "status", 0.0), lastEvent());

		// Delays are rounded, so 59.6 s becomes 60 s: after 59 s only the 1 s notification is
		// posted, and the second appears one second later. An empty channel falls back to Main.
		NotificationsManager.scheduleNotification(59.6, "Your wallpaper", "A new ornament is ready", "");
		NotificationsManager.scheduleNotification(1, "Earlier", "x", "");
		assertEquals("Main", notifications.getNotificationChannels().get(0).getId());
		runWork(59);
		assertEquals(1, notifications.size());
		runWork(1);
		assertEquals(2, notifications.size());

		Notification n = null, earlier = null;
		// Posting order is not relied on; the two notifications are told apart by title.
		for (Notification posted : notifications.getAllNotifications()) {
			if ("Earlier".contentEquals(posted.extras.getCharSequence(Notification.EXTRA_TITLE))) earlier = posted;
			else n = posted;
		}
		// Each notification's tap intent carries its own title.
		assertEquals("Earlier", shadowOf(earlier.contentIntent).getSavedIntent().getStringExtra(activity.getPackageName() + ".title"));
		assertEquals("Main", n.getChannelId());
		assertEquals("Your wallpaper", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A new ornament is ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("A new ornament is ready", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
		assertTrue(n.getLargeIcon() != null);
		assertEquals(Notification.VISIBILITY_PUBLIC, n.visibility);
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		String pkg = activity.getPackageName();
		assertEquals(RunnerActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra(pkg + ".from_notification", false));
		// Delivering the tap intent and then resuming makes the activity log Tap_Notification
		// once, with the tapped notification's title.
		controller.newIntent(tap);
		controller.pause().resume();
		List<FirebaseAnalytics.Event> logged = FirebaseAnalytics.getInstance(activity).events;
		assertEquals(1, logged.size());
		assertEquals("Tap_Notification", logged.get(0).name);
		assertEquals("Your wallpaper", logged.get(0).params.getString("NotificationTitle"));
	}

	@Test
	public void cancellingScheduledAndShownNotifications() {
		NotificationsManager.scheduleNotification(10, "News", "", "News");
		NotificationsManager.scheduleNotification(10, "", "Tip", "Tips");
		// Cancelling by channel removes only the pending News work; the Tips work still posts.
		NotificationsManager.cancelScheduledNotificationsByChannel("News");
		runWork(10);
		assertEquals(1, notifications.size());
		Notification tip = notifications.getAllNotifications().get(0);
		assertEquals("Tips", tip.getChannelId());
		// An empty title leaves no title extra on the notification.
		assertNull(tip.extras.getCharSequence(Notification.EXTRA_TITLE));

		NotificationsManager.scheduleNotification(5, "a", "b", "News");
		// Together the two cancels stop the pending work and clear any shown notification, so
		// nothing remains after the delay.
		NotificationsManager.cancelAllScheduledNotifications();
		NotificationsManager.cancelAllShownNotifications();
		runWork(5);
		assertEquals(0, notifications.size());
	}

	@Test
	public void permissionAnswersAndDisabledNotifications() {
		String post = Manifest.permission.POST_NOTIFICATIONS;
		shadowOf(activity.getApplication()).denyPermissions(post);
		NotificationsManager.requestNotificationsPermission();
		// The request goes out with code 32174 and sends nothing until it is answered.
		assertEquals(32174, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertTrue(RunnerJNILib.events().isEmpty());
		// Answers carrying another request code are ignored.
		activity.onRequestPermissionsResult(1, new String[]{post}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(RunnerJNILib.events().isEmpty());
		activity.onRequestPermissionsResult(32174, new String[]{post}, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals(-1.0, lastEvent().get("status"));
		// An empty answer, as Android gives when the request is interrupted, counts as denied.
		activity.onRequestPermissionsResult(32174, new String[0], new int[0]);
		assertEquals(-1.0, lastEvent().get("status"));
		activity.onRequestPermissionsResult(32174, new String[]{post}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(0.0, lastEvent().get("status"));

		// The rationale and enabled checks return 1.0 or 0.0 from what the platform answers.
		assertEquals(0.0, NotificationsManager.shouldShowRequestPermissionRationale(), 0);
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(post, true);
		assertEquals(1.0, NotificationsManager.shouldShowRequestPermissionRationale(), 0);

		assertEquals(1.0, NotificationsManager.areNotificationsEnabled(), 0);
		notifications.setNotificationsEnabled(false);
		assertEquals(0.0, NotificationsManager.areNotificationsEnabled(), 0);
		// With notifications disabled, scheduling creates no channel and queues no work under the
		// channel name.
		NotificationsManager.scheduleNotification(1, "t", "m", "Off");
		assertTrue(notifications.getNotificationChannels().isEmpty());
		assertTrue(!WorkManagerImpl.getInstance(activity).isPending("Off"));
	}
}
