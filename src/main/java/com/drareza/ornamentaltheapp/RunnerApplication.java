/*
 * Runs the runner's native Init when the app process is created, unless loading the native library
 * failed.
 */
package com.drareza.ornamentaltheapp;

import com.yoyogames.runner.RunnerJNILib;

public class RunnerApplication extends u0.b_2
{
	@Override
	public final void onCreate()
	{
		super.onCreate();

		if (!RunnerJNILib.ms_loadLibraryFailed) {
			RunnerJNILib.Init();
		}
	}
}
