/*
 * Exercises OSUtils under Robolectric against a live RunnerActivity. It covers device strings read
 * from Build, store and share intents resolved through the shadow package manager, and the sprite
 * loader. That loader decodes a PNG from the files directory on another thread, reports it to the
 * game as an async event through RunnerJNILib, and hands the pixels over through fillBitmapBuffer.
 * Sprite tests wait through awaitEvent, which polls and then also demands an exact event count.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.yoyogames.runner.RunnerJNILib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OSUtilsTest {
	private RunnerActivity activity;

	@Before
	public void setUp() {
		// Reset before the activity is built so that events left by an earlier test don't count
		// toward the sizes asserted here.
		RunnerJNILib.reset();
		activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
	}

	@Test
	public void deviceInfo() {
		// A lowercase manufacturer comes back capitalised and prefixed to the model, while a model
		// that already begins with the manufacturer is returned as is, without the name repeated.
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-G990B");
		assertEquals("Samsung SM-G990B", OSUtils.getDeviceName());
		ShadowBuild.setManufacturer("Google");
		ShadowBuild.setModel("Google Pixel 8");
		assertEquals("Google Pixel 8", OSUtils.getDeviceName());
		ShadowBuild.setVersionRelease("15");
		assertEquals("15", OSUtils.getOSVersion());
		// The first entry of the supported ABI list is the preferred one.
		ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a", "armeabi-v7a"});
		assertEquals("arm64-v8a", OSUtils.getPreferredABI());
	}

	@Test
	public void storePageFallsBackToWebWithoutStoreAppAndShareUsesChooser() {
		// With checkActivities on, Robolectric only starts intents that some registered activity
		// resolves, so here only the web URL can launch and rateApp has to fall back to it.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.ornamentaltheapp"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, handler("com.android.browser"));
		OSUtils.rateApp();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(web.getData(), started.getData());
		// The web fallback must carry FLAG_ACTIVITY_NEW_DOCUMENT.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.ornamentaltheapp"));
		// Once a store app resolves the market URI, openStorePage starts that instead of the web
		// page.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, handler("com.android.vending"));
		OSUtils.openStorePage();
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());

		// Turned off so the chooser intent starts without any registered handler.
		shadowOf(activity.getApplication()).checkActivities(false);
		OSUtils.share("Look", "My wallpaper");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The SEND intent travels inside the chooser as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("text/plain", send.getType());
		assertEquals("Look", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("My wallpaper", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * A minimal ResolveInfo naming package pkg and activity pkg + ".Main", which is enough for the
	 * shadow package manager to treat the intent as resolvable.
	 */
	private static ResolveInfo handler(String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		return info;
	}

	@Test
	public void loadsSpriteIntoGameBuffer() throws Exception {
		// Creates the subdirectory so that writePng can write into it.
		new File(activity.getFilesDir(), "sprites").mkdirs();
		writePng("sprites/a.png", 3, 2);
		// Returns the slot index at once; the decode finishes on another thread and is signalled
		// by event 1.
		int index = (int) OSUtils.loadExternalSpriteAsync("sprites/a.png");
		Map<String, Object> event = awaitEvent(1);
		// The size is width × height × 4 RGBA bytes: 3 × 2 × 4 = 24, matching the buffer allocated
		// below.
		assertEquals(85472.0, event.get("id"));
		assertEquals((double) index, event.get("index"));
		assertEquals(24.0, event.get("size"));
		assertEquals(3.0, event.get("width"));
		assertEquals(2.0, event.get("height"));

		ByteBuffer buffer = ByteBuffer.allocate(24);
		// The first fill returns 1.0 and copies pixel 0 as 10, 20, 10, 255; alpha reads back as -1
		// because Java bytes are signed.
		assertEquals(1.0, OSUtils.fillBitmapBuffer(buffer, index), 0);
		assertEquals(10, buffer.get(0));
		assertEquals(20, buffer.get(1));
		assertEquals(10, buffer.get(2));
		assertEquals(-1, buffer.get(3));
		// A second fill of the same index returns 0.0, so each bitmap is handed over only once.
		assertEquals(0.0, OSUtils.fillBitmapBuffer(ByteBuffer.allocate(24), index), 0);
	}

	@Test
	public void undecodableFileAndUnclaimedBitmaps() throws Exception {
		// Three bytes are no decodable image; the load still posts an event, but with size 0 and
		// no width or height.
		Files.write(new File(activity.getFilesDir(), "bad.png").toPath(), new byte[]{1, 2, 3});
		writePng("ok.png", 1, 1);
		int bad = (int) OSUtils.loadExternalSpriteAsync("bad.png");
		Map<String, Object> event = awaitEvent(1);
		assertEquals((double) bad, event.get("index"));
		assertEquals(0.0, event.get("size"));
		assertFalse(event.containsKey("width"));
		assertEquals(0.0, OSUtils.fillBitmapBuffer(ByteBuffer.allocate(4), bad), 0);

		// The game drops one bitmap itself; the other is recycled by the 10 s timer.
		int dropped = (int) OSUtils.loadExternalSpriteAsync("ok.png");
		int late = (int) OSUtils.loadExternalSpriteAsync("ok.png");
		// Events 2 and 3 are the two ok.png loads, so waiting for 3 means both bitmaps are ready.
		awaitEvent(3);
		OSUtils.recycleBitmap(dropped);
		assertEquals(0.0, OSUtils.fillBitmapBuffer(ByteBuffer.allocate(4), dropped), 0);
		// Moves the main looper's clock 10 s ahead so the timer recycles the bitmap nobody
		// claimed.
		ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(0.0, OSUtils.fillBitmapBuffer(ByteBuffer.allocate(4), late), 0);
	}

	@Test
	public void readyEventsOfLoadsFinishingAtOnceAllReachTheGame() throws Exception {
		OSUtils.loadExternalSpriteIndexed(199999, "none.png"); // loads the graphics natives on this thread
		Thread[] loads = new Thread[4];
		for (int t = 0; t < 4; t++) {
			// Each thread gets its own run of 2500 indices, from 200000 upward, so no two loads
			// share an index.
			int first = 200000 + t * 2500;
			loads[t] = new Thread(() -> { for (int i = 0; i < 2500; i++) OSUtils.loadExternalSpriteIndexed(first + i, "none.png"); });
		}
		for (Thread t : loads) t.start();
		for (Thread t : loads) t.join();
		// One event from the first call plus 4 × 2500 gives 10 001; fewer means ready events were
		// lost when posted concurrently.
		assertEquals(10001, RunnerJNILib.events().size());
	}

	private void writePng(String name, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.argb(255, 10, 20, 10));
		try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Polls through VideoDecodersHandlerTest.awaitEvent, then requires exactly count events, so an
	 * extra or duplicate event fails the test.
	 */
	private static Map<String, Object> awaitEvent(int count) throws InterruptedException {
		Map<String, Object> event = VideoDecodersHandlerTest.awaitEvent(count);
		assertEquals(count, RunnerJNILib.events().size());
		return event;
	}
}
