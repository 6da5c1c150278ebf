/*
 * Checks that InAppReview.launchReviewFlow starts Play's review dialog only when the Play Store's
 * review service resolves. With no resolving service nothing is started; once the bind intent
 * resolves, the main looper is run and the intent for the started PlayCoreDialogWrapperActivity is
 * inspected. Its confirmation intent targets com.android.vending, it copies the window's system UI
 * visibility, and it carries a result receiver.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.ResultReceiver;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewTest {
	@Test
	public void reviewDialogOnlyWhenPlayStoreOffersTheService() {
		RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
		InAppReview.launchReviewFlow();
		// The request is answered through the main looper, which must idle before a started
		// activity is looked for.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());

		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = "com.android.vending";
		service.serviceInfo.name = "com.google.android.finsky.inappreviewservice.InAppReviewService";
		// A service registered for the review bind intent is all the flow needs here to reach the
		// dialog.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending"), service);
		InAppReview.launchReviewFlow();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayCoreDialogWrapperActivity.class.getName(), started.getComponent().getClassName());
		PendingIntent confirmation = started.getParcelableExtra("confirmation_intent", PendingIntent.class);
		assertEquals("com.android.vending", shadowOf(confirmation).getSavedIntent().getPackage());
		assertEquals(activity.getWindow().getDecorView().getWindowSystemUiVisibility(), started.getIntExtra("window_flags", -1));
		assertNotNull(started.getParcelableExtra("result_receiver", ResultReceiver.class));
	}
}
