/*
 * Supplies device info, store and share intents, and an asynchronous bitmap loader for the game
 * runner. loadExternalSpriteAsync hands out an index and starts a thread with
 * ExternalSpriteLoadTask. loadExternalSpriteBody decodes the file from the app's files directory,
 * parks the bitmap in decodedBitmaps under that index, and sends the runner an async map with its
 * size and dimensions. fillBitmapBuffer then copies the pixels out, unless the main-thread timer
 * recycles the bitmap first after 10 seconds. All access to decodedBitmaps goes through its lock,
 * so exactly one of the two takes each bitmap.
 */
package com.drareza.ornamentaltheapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.yoyogames.runner.RunnerJNILib;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OSUtils {
	private static final int EVENT_OTHER_SOCIAL = 70;
	private static final int ASYNC_RESPONSE_BITMAP_READY = 85472;
	private static final SparseArray<Bitmap> decodedBitmaps = new SparseArray<>(0);
	/**
	 * Next index to hand out. It starts at 0, is never reset and is incremented without a lock.
	 */
	private static int bitmapsCounter = 0;
	private static final List<Integer> bitmapReadyEventsSync = Collections.synchronizedList(new ArrayList<Integer>(0));
	/**
	 * Message.what carries the bitmap index, so a delayed message recycles that bitmap if nothing
	 * has claimed it yet.
	 */
	private static final Handler.Callback recycleBitmapCallback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
        	recycleBitmap(msg.what);
            return true;
        }
    };

	/**
	 * For example, "x1 pro" becomes "X1 pro". Null and "" both give "".
	 */
	private static String capitalize(String input) {
		if (input == null || input.length() == 0) {
			return "";
		}
		char firstCharacter = input.charAt(0);
		boolean alreadyCapitalized = Character.isUpperCase(firstCharacter);
		if (alreadyCapitalized) {
			return input;
		}
		firstCharacter = Character.toUpperCase(firstCharacter);
		return firstCharacter + input.substring(1);
	}
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The check is case-sensitive. For example, maker "acme" with model "acme X1" gives "Acme
		// X1", and model "X1" gives "Acme X1".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPreferredABI() {
		// The list is ordered by preference, so its first entry is the preferred ABI.
		return Build.SUPPORTED_ABIS[0];
	}

	// Synchronized so that maps created from worker threads do not race
	private static synchronized int createDsMap() {
		return RunnerJNILib.jCreateDsMap(null, null, null);
	}

	public static void addAsyncMapValueDouble(int map, String key, double value) {
		RunnerJNILib.DsMapAddDouble(map, key, value);
	}

	public static void sendAsyncEvent(int map) {
		RunnerJNILib.CreateAsynEventWithDSMap(map, EVENT_OTHER_SOCIAL);
	}

	private static void loadExternalSpriteBody(final String filename,
											   final int index) {
		Bitmap bitmap = BitmapFactory.decodeFile(
				RunnerActivity.CurrentActivity.getFilesDir().getAbsolutePath() + "/" + filename
		);
		final int dsMap = createDsMap();
		addAsyncMapValueDouble(dsMap, "id", ASYNC_RESPONSE_BITMAP_READY);
		addAsyncMapValueDouble(dsMap, "index", index);
		if (bitmap == null) {
			// A size of 0 tells the runner the decode failed, and no bitmap is stored for this
			// index.
			addAsyncMapValueDouble(dsMap, "size", 0);
		} else {
			synchronized (decodedBitmaps) {
				decodedBitmaps.put(index, bitmap);
			}
			addAsyncMapValueDouble(dsMap, "size", bitmap.getByteCount());
			addAsyncMapValueDouble(dsMap, "width", bitmap.getWidth());
			addAsyncMapValueDouble(dsMap, "height", bitmap.getHeight());
			// After 10000 ms on the main thread, recycleBitmap frees the bitmap if
			// fillBitmapBuffer has not taken it by then.
			new Handler(Looper.getMainLooper(), recycleBitmapCallback)
					.sendEmptyMessageDelayed(index, 10000);
		}

		// The thread that finds the queue empty sends all queued events in order. The check, the add
		// and the drain hold one lock, so no event is added after a drain has ended.
		synchronized (bitmapReadyEventsSync) {
			if (bitmapReadyEventsSync.isEmpty()) {
				bitmapReadyEventsSync.add(dsMap);
				while (!bitmapReadyEventsSync.isEmpty()) {
					sendAsyncEvent(bitmapReadyEventsSync.get(0));
					bitmapReadyEventsSync.remove(0);
				}
			} else {
				bitmapReadyEventsSync.add(dsMap);
			}
		}
	}

	public static double loadExternalSpriteAsync(final String filename) {
		int index = bitmapsCounter;
		bitmapsCounter++;
		new Thread(new ExternalSpriteLoadTask(filename, index)).start();
		return index;
	}

	public static void loadExternalSpriteIndexed(final int index, final String filename) {
		loadExternalSpriteBody(filename, index);
	}

	/**
	 * Returns 0 when the index was never stored or was already taken by an earlier call or by the
	 * timer, and 1 after copying. The buffer needs at least getByteCount bytes remaining.
	 */
	public static double fillBitmapBuffer(final ByteBuffer buffer, final double index) {
		final int intIndex = (int)Math.round(index);
		Bitmap bitmap;
		// Taken under the same lock as the recycle timer, so only one of them gets the bitmap.
		synchronized (decodedBitmaps) {
			bitmap = decodedBitmaps.get(intIndex);
			if (bitmap == null) {
				return 0;
			}
			decodedBitmaps.delete(intIndex);
		}
		// The copy runs outside the lock, because the bitmap has already been removed from the
		// array and no other path can reach it.
		bitmap.copyPixelsToBuffer(buffer);
		bitmap.recycle();
		return 1;
	}

	public static void recycleBitmap(final double index) {
		final int intIndex = (int)Math.round(index);
		synchronized (decodedBitmaps) {
			Bitmap bitmap = decodedBitmaps.get(intIndex);
			if (bitmap != null) {
				decodedBitmaps.delete(intIndex);
				bitmap.recycle();
			}
		}
	}

	/**
	 * Tries the market: scheme first and falls back to the web store page when no app handles that
	 * scheme.
	 */
	public static void openStorePage() {
		String packageName = "com.example.ornamentaltheapp";
		final Uri uri = Uri.parse("market://details?id=" + packageName);
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			RunnerActivity.CurrentActivity.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			goToMarket.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			RunnerActivity.CurrentActivity.startActivity(goToMarket);
		}
	}

	public static void rateApp() {
		openStorePage();
	}

	public static void share(String title, String text) {
		// Create an intent to share the content
		Intent shere = new Intent(Intent.ACTION_SEND);
		shere.setType("text/plain");
		shere.putExtra(Intent.EXTRA_SUBJECT, title);
		shere.putExtra(Intent.EXTRA_TEXT, text);
		shere.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// The chooser lets the user pick a target app each time.
		RunnerActivity.CurrentActivity.startActivity(Intent.createChooser(shere, "Share"));
	}
}
