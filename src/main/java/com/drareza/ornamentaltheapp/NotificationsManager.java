/*
 * Schedules local notifications through WorkManager and reports the notification permission state
 * back to the game runner. scheduleNotification creates the channel, packs channel, title and
 * message into the work input, and enqueues a delayed request tagged with the channel id.
 * NotificationWorker later turns that input into a posted notification whose tap intent relaunches
 * the app and carries a launch flag and the title as extras. requestNotificationsPermission and
 * onRequestPermissionsResult both end in sendNotificationsPermissionRequestResult, which queues an
 * async map for the runner. onResume reads the launch flag, clears it and logs a tap event.
 */
package com.drareza.ornamentaltheapp;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yoyogames.runner.RunnerJNILib;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class NotificationsManager implements ActivityHooks {
	/**
	 * Keys in the work input Data, written by scheduleNotification and read by NotificationWorker.
	 */
	private static final String NOTIFICATION_DATA_CHANNEL = "channel";
	private static final String NOTIFICATION_DATA_TITLE = "title";
	private static final String NOTIFICATION_DATA_MESSAGE = "message";

	/**
	 * Appended to the package name to form intent extra keys, which the worker writes and onResume
	 * reads.
	 */
	private static final String NOTIFICATION_EXTRA_TITLE = ".title";
	private static final String NOTIFICATION_EXTRA_LAUNCHED_FROM_NOTIFICATION = ".from_notification";

	private static final int EVENT_OTHER_SOCIAL = 70;

	/**
	 * Matched in onRequestPermissionsResult so that results of other permission requests are
	 * ignored.
	 */
	private static final int REQUEST_PERMISSION_CODE = 32174;
	private static final int ASYNC_RESPONSE_NOTIFICATIONS_PERMISSION_REQUEST = 324844;

	/**
	 * Values sent in the status field of the async map.
	 */
	private static final int PERMISSION_DENIED = -1;
	private static final int PERMISSION_GRANTED = 0;
	private static final int PERMISSION_REQUEST_NOT_SUPPORTED = 1;

	/**
	 * On Android 13 and later, reports PERMISSION_GRANTED at once if POST_NOTIFICATIONS is already
	 * held; otherwise it shows the system prompt, whose answer arrives in
	 * onRequestPermissionsResult. Earlier versions have no such runtime permission, so they report
	 * PERMISSION_REQUEST_NOT_SUPPORTED.
	 */
	public static void requestNotificationsPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(RunnerActivity.CurrentActivity, android.Manifest.permission.POST_NOTIFICATIONS)
					== PackageManager.PERMISSION_GRANTED) {
				sendNotificationsPermissionRequestResult(PERMISSION_GRANTED);
			} else {
				RunnerActivity.CurrentActivity.requestPermissions(
						new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
						REQUEST_PERMISSION_CODE
				);
			}
		} else {
			sendNotificationsPermissionRequestResult(PERMISSION_REQUEST_NOT_SUPPORTED);
		}
	}

	/**
	 * Returns early when the user has turned notifications off for the app. channelId, title and
	 * message must be non-null. An empty channelId becomes "Main", and an empty title or message
	 * is left out of the input, so the worker reads null and skips that part.
	 */
	public static void scheduleNotification(
			double delayInSeconds, String title, String message, String channelId
	) {
		if (NotificationsManager.areNotificationsEnabled() == 0) {
			return;
		}
		if (channelId.isEmpty()) {
			channelId = "Main";
		}

		// The channel's visible name is its id. Creating a channel whose id already exists does
		// not add a second one.
		NotificationChannelCompat channelCompat = new NotificationChannelCompat(channelId);
		channelCompat.mName = channelId;
		NotificationManagerCompat notificationManager = new NotificationManagerCompat(RunnerActivity.CurrentActivity);
		NotificationChannel channel = channelCompat.getNotificationChannel();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.mNotificationManager.createNotificationChannel(channel);
		}

		HashMap<String, String> data = new HashMap<>();
		data.put(NOTIFICATION_DATA_CHANNEL, channelId);
		if (!title.isEmpty()) {
			data.put(NOTIFICATION_DATA_TITLE, title);
		}
		if (!message.isEmpty()) {
			data.put(NOTIFICATION_DATA_MESSAGE, message);
		}

		OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(NotificationWorker.class);
		// The tag lets cancelScheduledNotificationsByChannel drop every pending request for this
		// channel.
		requestBuilder.tags.add(channelId);
		OneTimeWorkRequest.Builder delayedRequestBuilder =
				requestBuilder.setInitialDelay(Math.round(delayInSeconds), TimeUnit.SECONDS);
		Data inputData = new Data(data);
		Data.toByteArrayInternal(inputData);
		delayedRequestBuilder.workSpec.input = inputData;
		OneTimeWorkRequest notificationRequest = delayedRequestBuilder.build();

		WorkManagerImpl workManager = WorkManagerImpl.getInstance(RunnerActivity.CurrentActivity);
		// enqueue returns at once, and WorkManager runs NotificationWorker after the delay even if
		// the app has been closed by then.
		workManager.enqueue(Collections.singletonList(notificationRequest));
	}

	public static void cancelScheduledNotificationsByChannel(String channelId) {
		WorkManagerImpl workManager = WorkManagerImpl.getInstance(RunnerActivity.CurrentActivity);
		// Cancels pending work tagged with this channel id on WorkManager's task thread.
		// Notifications already on screen stay.
		CancelWorkRunnable cancelRequest = CancelWorkRunnable.forTag(channelId, workManager);
		workManager.getWorkTaskExecutor().executeOnTaskThread(cancelRequest);
	}

	public static void cancelAllScheduledNotifications() {
		WorkManagerImpl workManager = WorkManagerImpl.getInstance(RunnerActivity.CurrentActivity);
		// Cancels every WorkManager request of the app, not only notification work.
		CancelWorkRunnable cancelRequest = CancelWorkRunnable.forAll(workManager);
		workManager.getWorkTaskExecutor().executeOnTaskThread(cancelRequest);
	}

	public static void cancelAllShownNotifications() {
		// Removes only notifications already shown. Work that is still scheduled will post more
		// later.
		new NotificationManagerCompat(RunnerActivity.CurrentActivity).mNotificationManager.cancelAll();
	}

	// Gets whether notifications are enabled for this app.
	public static double areNotificationsEnabled() {
		return new NotificationManagerCompat(RunnerActivity.CurrentActivity)
				.areNotificationsEnabled() ? 1 : 0;
	}

	// Gets whether you should show UI with rationale for requesting notification permission.
	public static double shouldShowRequestPermissionRationale() {
		// Below Android 13 there is no notification permission prompt, so 0 is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return ActivityCompat.Api23Impl.shouldShowRequestPermissionRationale(
					RunnerActivity.CurrentActivity,
					android.Manifest.permission.POST_NOTIFICATIONS
			) ? 1 : 0;
		} else {
			return 0;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Notifications permission request result
	// ---------------------------------------------------------------------------------------------

	private static void sendNotificationsPermissionRequestResult(int status) {
		// Builds a map with the request id and a status of -1, 0 or 1 and queues it for the game
		// as an async event.
		int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
		RunnerJNILib.DsMapAddDouble(
				dsMap,
				"id",
				ASYNC_RESPONSE_NOTIFICATIONS_PERMISSION_REQUEST
		);
		RunnerJNILib.DsMapAddDouble(dsMap, "status", status);
		RunnerJNILib.CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
	}

	// ---------------------------------------------------------------------------------------------
	// Regular methods
	// ---------------------------------------------------------------------------------------------

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults
	) {
		// An empty grantResults means the request was cancelled, and it is reported as denied.
		if (requestCode == REQUEST_PERMISSION_CODE) {
			if (grantResults.length > 0) {
				int status = grantResults[0] == PackageManager.PERMISSION_GRANTED
						? PERMISSION_GRANTED
						: PERMISSION_DENIED;
				sendNotificationsPermissionRequestResult(status);
			} else {
				sendNotificationsPermissionRequestResult(PERMISSION_DENIED);
			}
		}
	}

	/**
	 * When the app was opened by a notification tap, clears the flag in the intent so a later
	 * resume does not log the tap again. It then logs Tap_Notification with the title, which may
	 * be null, through FirebaseAnalytics called by reflection. Any exception there is caught and
	 * the event is dropped.
	 */
	@Override
	public void onResume() {
		Intent intent = RunnerActivity.CurrentActivity.getIntent();
		if (intent.getBooleanExtra(
				RunnerActivity.CurrentActivity.getPackageName() + NOTIFICATION_EXTRA_LAUNCHED_FROM_NOTIFICATION,
				false
		)) {
			intent.putExtra(
					RunnerActivity.CurrentActivity.getPackageName() + NOTIFICATION_EXTRA_LAUNCHED_FROM_NOTIFICATION,
					false
			);

			try {
				Method getInstance = FirebaseAnalytics.class.getMethod("getInstance", Context.class);
				Object analytics = getInstance.invoke(null, RunnerActivity.CurrentActivity);
				String notificationTitle = intent.getStringExtra(
						RunnerActivity.CurrentActivity.getPackageName() + NOTIFICATION_EXTRA_TITLE
				);
				Bundle params = new Bundle();
				params.putString("NotificationTitle", notificationTitle);
				FirebaseAnalytics.class.getMethod("logEvent", String.class, Bundle.class)
						.invoke(analytics, "Tap_Notification", params);
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * The input hooks below return false and do not consume events, and onCreateDialog returns
	 * null. The other lifecycle hooks, apart from onNewIntent, do nothing.
	 */
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public Dialog onCreateDialog(int id) {
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Replacing the activity intent lets the next onResume see the launch flag when a tap reaches
	 * an activity that is already running.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		RunnerActivity.CurrentActivity.setIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	public boolean performClick() {
		return false;
	}

	/**
	 * Runs when the scheduled delay ends, possibly after the app has been restarted. It therefore
	 * takes everything from its input Data and the application context.
	 */
	public static class NotificationWorker extends Worker {
		public NotificationWorker(Context context, WorkerParameters params) {
			super(context, params);
		}

		@Override
		public final Result doWork() {
			// Restarts the package's launch activity as the root of a new task, so the package
			// needs a launcher activity.
			Intent launchIntent = Intent.makeRestartActivityTask(
					getApplicationContext()
							.getPackageManager()
							.getLaunchIntentForPackage(getApplicationContext().getPackageName())
							.getComponent()
			);
			final String notificationLaunchFlagKey = getApplicationContext().getPackageName()
					+ NOTIFICATION_EXTRA_LAUNCHED_FROM_NOTIFICATION;
			// onResume looks for this flag to know the app was opened from the notification.
			launchIntent.putExtra(notificationLaunchFlagKey, true);

			Data inputData = getInputData();

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					getApplicationContext(),
					inputData.getString(NOTIFICATION_DATA_CHANNEL)
			);
			notificationBuilder.mNotification.icon = R.drawable.ic_notification;
			notificationBuilder.mPriority = Notification.PRIORITY_DEFAULT;
			notificationBuilder.mVisibility = Notification.VISIBILITY_PUBLIC;

			// decodeResource returns null when the drawable can't be decoded to a bitmap, and then
			// no large icon is set.
			Bitmap largeIcon = BitmapFactory.decodeResource(
					getApplicationContext().getResources(),
					R.drawable.ic_notification_big
			);
			// Older versions need the large icon scaled down to the compat maximum size
			if (largeIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
				Resources res = notificationBuilder.mContext.getResources();
				int largeNotificationIconMaxWidthPx =
						res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
				int largeNotificationIconMaxHeightPx =
						res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
				if (largeIcon.getWidth() > largeNotificationIconMaxWidthPx ||
						largeIcon.getHeight() > largeNotificationIconMaxHeightPx) {
					// For example, a 512x256 icon with 128x128 px limits gives xFit 0.25 and yFit
					// 0.5. The smaller factor, 0.25, scales it to 128x64 and keeps its aspect
					// ratio. Math.max(1, ...) avoids dividing by zero.
					double xFit = (double) largeNotificationIconMaxWidthPx / Math.max(1, largeIcon.getWidth());
					double yFit = (double) largeNotificationIconMaxHeightPx / Math.max(1, largeIcon.getHeight());
					double scaleDownFactor = Math.min(xFit, yFit);
					int scaledWidth = (int) Math.ceil(largeIcon.getWidth() * scaleDownFactor);
					int scaledHeight = (int) Math.ceil(largeIcon.getHeight() * scaleDownFactor);
					largeIcon = Bitmap.createScaledBitmap(largeIcon, scaledWidth, scaledHeight, true);
				}
			}
			notificationBuilder.mLargeIcon = largeIcon;
			// Tapping the notification also removes it.
			notificationBuilder.setAutoCancel(true);

			String title = inputData.getString(NOTIFICATION_DATA_TITLE);
			if (title != null) {
				// Trimmed to the compat maximum length. The raw title goes into the intent extra
				// that onResume reads.
				notificationBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
				launchIntent.putExtra(
						getApplicationContext().getPackageName() + NOTIFICATION_EXTRA_TITLE,
						title
				);
			}
			String message = inputData.getString(NOTIFICATION_DATA_MESSAGE);
			if (message != null) {
				notificationBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(message);
				// Big-text style lets a long message expand instead of being cut to one line.
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.mBigText = NotificationCompat.Builder.limitCharSequenceLength(message);
				notificationBuilder.setStyle(bigTextStyle);
			}

			// FLAG_ONE_SHOT allows the tap intent to fire once. FLAG_IMMUTABLE exists from Android
			// M and is required for apps that target Android 12 or later.
			int pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
			}
			// A random id keeps notifications from replacing one another. Only a repeated id would
			// replace an earlier one. It is also the request code, so each notification keeps its own
			// one-shot tap intent with its own title.
			int notificationId = new Random().nextInt();
			notificationBuilder.mContentIntent = PendingIntent.getActivity(
					getApplicationContext(),
					notificationId,
					launchIntent,
					pendingIntentFlags
			);

			Context context = getApplicationContext();
			NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);
			Notification notification = notificationBuilder.build();
			// A notification that asks for the side channel is queued as a message through the side-channel manager
			// and not posted directly. Its id is cancelled in the system manager instead.
			boolean useSideChannel = notification.extras != null &&
					notification.extras.getBoolean("android.support.useSideChannel");
			if (useSideChannel) {
				NotificationManagerCompat.NotifyTask task = new NotificationManagerCompat.NotifyTask(
						context.getPackageName(),
						notificationId,
						notification
				);
				// The side-channel manager is created under its lock, so only one is made.
				synchronized (NotificationManagerCompat.sSideChannelLock) {
					if (NotificationManagerCompat.sSideChannelManager == null) {
						NotificationManagerCompat.sSideChannelManager =
								new NotificationManagerCompat.SideChannelManager(context.getApplicationContext());
					}
					NotificationManagerCompat.sSideChannelManager.mHandler.obtainMessage(0, task).sendToTarget();
				}
				notificationManager.mNotificationManager.cancel(null, notificationId);
			} else {
				notificationManager.mNotificationManager.notify(null, notificationId, notification);
			}

			// Reporting success means WorkManager does not retry this work.
			return new Result.Success();
		}
	}
}
