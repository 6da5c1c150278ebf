/*
 * Checks WallpaperSetter against Robolectric's WallpaperManager shadow and the current
 * RunnerActivity. It covers the support and "is set" queries that answer 1.0 or 0.0, and the live
 * wallpaper picker intent naming OrnmntlWallpaperService. It also checks that
 * files/wallpaper/static_wallpaper.png becomes the system wallpaper and that error dialogs appear
 * when wallpaper is unsupported or not allowed. Last, it checks the background update of an
 * ornament's last access time through OrnmntDao.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.drareza.ornmntl.OrnmntlWallpaperService;
import com.drareza.ornmntl.db.OrnmntsDatabase;

import dao.OrnmntDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSetterTest {
	private RunnerActivity activity;
	private ShadowWallpaperManager wallpapers;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
		// The same WallpaperManager that WallpaperSetter uses, so its shadow shows what was set.
		wallpapers = shadowOf(WallpaperManager.getInstance(activity));
	}

	@Test
	public void opensPickerWithOurServiceAndSetsStaticWallpaper() throws Exception {
		// Robolectric reports features as absent by default; turned on so support answers 1.0.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
		assertEquals(1.0, WallpaperSetter.isLiveWallpaperSupported(), 0);
		assertEquals(0.0, WallpaperSetter.isOrnmntlWallpaperSet(), 0);

		SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// A stale flag that setLiveWallpaper must clear before it opens the picker.
		prefs.edit().putBoolean("wp_over_triggered", true).commit();
		WallpaperSetter.setLiveWallpaper();
		assertFalse(prefs.contains("wp_over_triggered"));
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		assertEquals(new ComponentName(activity, OrnmntlWallpaperService.class),
				picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName.class));

		shadowOf(activity.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		// Called by reflection because setWallpaperComponent is not public API, and it needs the
		// permission granted above; afterwards our service counts as the current wallpaper.
		ReflectionHelpers.callInstanceMethod(WallpaperManager.getInstance(activity), "setWallpaperComponent",
				ClassParameter.from(ComponentName.class, new ComponentName(activity, OrnmntlWallpaperService.class)));
		assertEquals(1.0, WallpaperSetter.isOrnmntlWallpaperSet(), 0);

		Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		File dir = new File(activity.getFilesDir(), "wallpaper");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "static_wallpaper.png"))) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Reads the PNG written above; width 4 and a red pixel show the bitmap reached FLAG_SYSTEM
		// unchanged.
		WallpaperSetter.setStaticWallpaper();
		Bitmap set = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(4, set.getWidth());
		assertEquals(Color.RED, set.getPixel(1, 1));
	}

	@Test
	public void recordsLastAccessOfAnOrnament() throws Exception {
		OrnmntDao dao = OrnmntsDatabase.getInstance(activity).ornmntDao();
		// Access times 1 and 2 put ornmnt-b ahead of ornmnt-a, since idsByLastAccess lists the
		// most recent first.
		dao.touch("ornmnt-a", 1);
		dao.touch("ornmnt-b", 2);
		WallpaperSetter.updateWallpaperLastAccessTime("ornmnt-a");
		// The update runs off the test thread, so this polls for up to 10 s until ornmnt-a moves
		// to the front.
		long end = System.nanoTime() + 10_000_000_000L;
		while (!dao.idsByLastAccess().get(0).equals("ornmnt-a") && System.nanoTime() < end) {
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList("ornmnt-a", "ornmnt-b"), dao.idsByLastAccess());
	}

	@Test
	public void errorDialogsWhenWallpaperUnsupportedOrNotAllowed() {
		// Unsupported wallpaper makes setLiveWallpaper show one error dialog; then "supported but
		// not allowed" makes setStaticWallpaper show the other.
		wallpapers.setIsWallpaperSupported(false);
		WallpaperSetter.setLiveWallpaper();
		assertDialog("Sorry, wallpaper is not supported");

		wallpapers.setIsWallpaperSupported(true);
		wallpapers.setIsSetWallpaperAllowed(false);
		WallpaperSetter.setStaticWallpaper();
		assertDialog("Sorry, it is not allowed to set wallpaper");
		// Neither refused call set a bitmap or started the picker.
		assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Checks the title and message of the most recent AlertDialog.
	 */
	private static void assertDialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}
}
