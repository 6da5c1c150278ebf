/*
 * Gives the runner wallpaper actions on the current activity: support checks that return 1 or 0 as
 * doubles, opening the system live-wallpaper preview for OrnmntlWallpaperService, setting a PNG
 * from the files directory as the static wallpaper, and forwarding access times. Both setters
 * first call checkIsWallpapersAvailableWithAlerts, which shows an error dialog and stops the
 * action when the device refuses wallpapers.
 */
package com.drareza.ornamentaltheapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.drareza.ornmntl.OrnmntlWallpaperService;

import java.io.FileInputStream;
import java.io.IOException;

public class WallpaperSetter {

    /**
     * Each check runs only on API levels that have the call; on older devices the check is skipped
     * and the method returns true.
     */
    private static boolean checkIsWallpapersAvailableWithAlerts(Activity activity) {
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Error")
                    .setMessage("Sorry, wallpaper is not supported")
                    .setPositiveButton("OK", null)
                    .show();
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Error")
                    .setMessage("Sorry, it is not allowed to set wallpaper")
                    .setPositiveButton("OK", null)
                    .show();
            return false;
        }

        return true;
    }

    public static double isLiveWallpaperSupported() {
        return RunnerActivity.CurrentActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER) ? 1 : 0;
    }

    public static double isOrnmntlWallpaperSet() {
        return OrnmntlWallpaperService.isOwnWallpaperActive(RunnerActivity.CurrentActivity) ? 1 : 0;
    }

    public static void setLiveWallpaper() {
        if (!checkIsWallpapersAvailableWithAlerts(RunnerActivity.CurrentActivity)) return;

        SharedPreferences.Editor editor = RunnerActivity.CurrentActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        // The wp_over_triggered flag is cleared before the chooser opens, and apply writes the
        // change asynchronously.
        editor.remove("wp_over_triggered");
        editor.apply();

        // This intent opens the system preview for the named wallpaper service, where the user
        // confirms it.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(RunnerActivity.CurrentActivity.getApplicationContext(), OrnmntlWallpaperService.class));
        RunnerActivity.CurrentActivity.startActivity(intent);
    }

    @SuppressLint("MissingPermission")
    public static void setStaticWallpaper() {
        if (!checkIsWallpapersAvailableWithAlerts(RunnerActivity.CurrentActivity)) return;

        // Expects the image at wallpaper/static_wallpaper.png under the files directory. A missing
        // file or a failing setStream is only printed, with no dialog, and try-with-resources
        // closes the stream either way.
        String imgFilePath = RunnerActivity.CurrentActivity.getFilesDir().getAbsolutePath() + "/" + "wallpaper/static_wallpaper.png";
        WallpaperManager manager = WallpaperManager.getInstance(RunnerActivity.CurrentActivity);
        try (FileInputStream image = new FileInputStream(imgFilePath)) {
            manager.setStream(image);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Passes the guid to OrnmntlWallpaperService.updateLastAccessTime.
     */
    public static void updateWallpaperLastAccessTime(String ornamentGuid) {
        OrnmntlWallpaperService.updateLastAccessTime(RunnerActivity.CurrentActivity, ornamentGuid);
    }
}
