/*
 * Gathers app settings from two sources: the manifest meta-data bundle and the Android section of
 * an ini file packed in the APK. load reads both and passes them to the constructor, which parses
 * the stream. The getters look a key up in the ini section first and fall back to meta-data, so an
 * ini value overrides a manifest value with the same key.
 */
package com.drareza.ornamentaltheapp;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class IniConfig
{
	public final Bundle metaData;
	public ini.IniSection iniSection;

	/**
	 * iniSection stays null when there is no stream or parsing fails; the getters then use
	 * metaData alone. Without meta-data an empty bundle stands in, so the getters give false and 0.
	 */
	public IniConfig(Bundle metaData, InputStream ini_is) {
		this.metaData = metaData != null ? metaData : Bundle.EMPTY;
		this.iniSection = null;
		
		if (ini_is != null) {
			try {
				iniSection = new ini.IniParser(ini_is).get("Android");
			} catch (IOException e) {
				Log.d("yoyo","INI exception "+e.toString());
			}			
		}
	}

	public static IniConfig load(Activity activity)
	{
		Bundle metaData = null;
		InputStream ini_is = null;
		ZipFile apkFile = null;

		try
		{
			final PackageManager packageManager = activity.getPackageManager();
			final String packageName = activity.getComponentName().getPackageName();
			final ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			metaData = appInfo.metaData;

			// The APK is opened as a zip and scanned for the first entry whose name contains
			// ".ini" after its first character, e.g. "assets/options.ini"; a name starting with
			// ".ini" gives index 0 and is skipped.
			apkFile = new ZipFile(appInfo.sourceDir);
			for (Enumeration<? extends ZipEntry> entries = apkFile.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().indexOf(".ini") > 0) {
					Log.d("yoyo","found INI file - "+entry.getName());
					ini_is = apkFile.getInputStream(entry);
					break;
				}
			}
		}
		catch( Exception e )
		{
			// Any failure keeps whatever was gathered before it, so meta-data read before a zip
			// error is still used.
			Log.d("yoyo","Exception while setting up Ini"+e.toString());
		}

		IniConfig config = new IniConfig(metaData, ini_is);
		// The ini has been read by now; closing the APK closes its entry stream too.
		if (apkFile != null) try { apkFile.close(); } catch (IOException e) { }
		return config;
	}

	public boolean getICadeSupport()
	{
		// Only the text true, in any letter case, parses as true; any other ini value gives false.
		if (iniSection != null && iniSection.containsKey("YYiCadeSupport"))
			return Boolean.parseBoolean( iniSection.get("YYiCadeSupport") );
		return metaData.getBoolean( "YYiCadeSupport" );
	}

	public int getIntOption(String arg) {
		// A non-numeric ini value makes Integer.parseInt throw NumberFormatException to the
		// caller.
		if (iniSection != null && iniSection.containsKey(arg))
			return Integer.parseInt( iniSection.get(arg) );
		return metaData.getInt(arg);
	}
}
