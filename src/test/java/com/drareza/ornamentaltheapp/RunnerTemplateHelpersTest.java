/*
 * Covers IniConfig and InputDeviceHelper. IniConfig.load reads the manifest meta-data and the
 * [Android] section of assets/options.ini from the APK at applicationInfo.sourceDir. The ini wins
 * per key, meta-data fills the keys the ini lacks, and false or 0 comes back when neither has the
 * key. installApk builds such an APK as a zip in the cache directory and points the shadow package
 * info at it. The gamepad test checks MotionRangeComparator's axis order and lookup of a device by
 * id.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RunnerTemplateHelpersTest {
	/**
	 * Built per test, since JUnit creates a new instance for every test method.
	 */
	private final RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();

	/** Gives the installed package an APK holding assets/options.ini with the given text, and meta-data. */
	private void installApk(String ini) throws Exception {
		File apk = new File(activity.getCacheDir(), "app.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// An empty classes.dex entry comes first; putNextEntry closes it before the ini entry
			// is written.
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.putNextEntry(new ZipEntry("assets/options.ini"));
			zip.write(ini.getBytes(StandardCharsets.UTF_8));
		}
		ApplicationInfo info = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
		// The shadow's package info is mutable, so IniConfig.load reads this APK path and
		// meta-data.
		info.sourceDir = apk.getPath();
		info.metaData = new Bundle();
		info.metaData.putBoolean("YYiCadeSupport", false);
		// YYSleepMargin is set only here, so reading 7 later proves meta-data shows through where
		// the ini lacks the key.
		info.metaData.putInt("YYSleepMargin", 7);
		info.metaData.putInt("YYTextureSize", 1);
	}

	@Test
	public void withoutIniTheManifestsMetaDataGivesTheDefaults() {
		// Without installApk, the getters give false and 0.
		IniConfig config = IniConfig.load(activity);
		assertFalse(config.getICadeSupport());
		assertEquals(0, config.getIntOption("YYNotSet"));
	}

	@Test
	public void withoutMetaDataTheGettersGiveTheDefaults() {
		// A null meta-data bundle must not throw; the getters still return false and 0.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
		IniConfig config = IniConfig.load(activity);
		assertFalse(config.getICadeSupport());
		assertEquals(0, config.getIntOption("YYNotSet"));
	}

	@Test
	public void iniOptionsWinOverMetaData() throws Exception {
		// Only [Android] counts: YYTextureSize=4 under [Windows] is ignored, spaces around "=" are
		// trimmed, "True" reads as true, and 2048 beats the meta-data value 1.
		installApk("; GameMaker options\n[Windows]\nYYTextureSize=4\n\n[Android]\nYYiCadeSupport = True\nYYTextureSize=2048\n");
		IniConfig config = IniConfig.load(activity);
		assertTrue(config.getICadeSupport());
		assertEquals(2048, config.getIntOption("YYTextureSize"));
		assertEquals(7, config.getIntOption("YYSleepMargin"));
		assertEquals(0, config.getIntOption("YYNotSet"));
	}

	@Test
	public void missingAndroidSectionLeavesMetaData() throws Exception {
		installApk("[Windows]\nYYiCadeSupport=True\n");
		IniConfig config = IniConfig.load(activity);
		// With no [Android] section, iniSection stays null and values come from meta-data alone:
		// false and 1.
		assertNull(config.iniSection);
		assertFalse(config.getICadeSupport());
		assertEquals(1, config.getIntOption("YYTextureSize"));
	}

	/**
	 * Builds a MotionRange on the joystick source through its non-public constructor, with min -1,
	 * max 1 and the other three floats 0.
	 */
	private static InputDevice.MotionRange range(int axis) {
		return ReflectionHelpers.callConstructor(InputDevice.MotionRange.class,
				ClassParameter.from(int.class, axis), ClassParameter.from(int.class, InputDevice.SOURCE_JOYSTICK),
				ClassParameter.from(float.class, -1f), ClassParameter.from(float.class, 1f),
				ClassParameter.from(float.class, 0f), ClassParameter.from(float.class, 0f),
				ClassParameter.from(float.class, 0f));
	}

	@Test
	public void gamepadTable() {
		List<InputDevice.MotionRange> ranges = new ArrayList<>();
		// Given in the order brake, Y, gas, X; the comparator must yield X, Y, brake, gas.
		for (int axis : new int[]{MotionEvent.AXIS_BRAKE, MotionEvent.AXIS_Y, MotionEvent.AXIS_GAS, MotionEvent.AXIS_X}) {
			ranges.add(range(axis));
		}
		ranges.sort(new InputDeviceHelper.MotionRangeComparator());
		List<Integer> axes = new ArrayList<>();
		for (InputDevice.MotionRange r : ranges) axes.add(r.getAxis());
		assertEquals(Arrays.asList(MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_BRAKE, MotionEvent.AXIS_GAS), axes);

		InputDeviceHelper helper = new InputDeviceHelper();
		// Ids 3 and 9 sit at positions 0 and 1; id 9 must return that same object, and the absent
		// id 4 gives null.
		for (int id : new int[]{3, 9}) {
			InputDeviceHelper.DeviceInfo device = new InputDeviceHelper.DeviceInfo();
			device.id = id;
			helper.devices.add(device);
		}
		assertSame(helper.devices.get(1), helper.findDeviceById(9));
		assertNull(helper.findDeviceById(4));
	}
}
