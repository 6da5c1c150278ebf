/*
 * Fans each Android callback out to a fixed list of extensions, in list order. onCreate publishes
 * the activity before setting the layout. Lifecycle and result callbacks call super first and then
 * every extension. Boolean callbacks ask every extension through consumed and reach the framework
 * only when none consumed the event, while onCreateDialog takes the first non-null dialog.
 */
package com.drareza.ornamentaltheapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.yoyogames.runner.RunnerJNILib;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * The launcher activity that hosts the game. It publishes itself to the extensions, shows the view
 * the runner draws into, and forwards its callbacks to every extension that implements ActivityHooks.
 */
public class RunnerActivity extends Activity
{
	/**
	 * Static, set in onCreate and never cleared in this class, so it keeps pointing at the most
	 * recently created activity.
	 */
	public static RunnerActivity CurrentActivity;

	/** Lifecycle observers; they get ON_DESTROY when the activity is destroyed. */
	public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry();

	/**
	 * Arrays.asList gives a fixed-size list: the extensions are created with the activity and none
	 * can be added or removed later.
	 */
	public final List<ActivityHooks> extensions = Arrays.asList(new FirebaseAdmobWrapper(), new NotificationsManager());

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CurrentActivity = this;
		// VideoPlayerHolder.open casts this static context to Activity to reach the UI thread, so
		// it must be set before any video is opened.
		RunnerJNILib.ms_context = this;
		setContentView(R.layout.main);
	}

	@Override
	protected void onStart() { super.onStart(); for (ActivityHooks x : extensions) x.onStart(); }

	@Override
	protected void onRestart() { super.onRestart(); for (ActivityHooks x : extensions) x.onRestart(); }

	@Override
	protected void onResume() { super.onResume(); for (ActivityHooks x : extensions) x.onResume(); }

	@Override
	protected void onPause() { super.onPause(); for (ActivityHooks x : extensions) x.onPause(); }

	@Override
	protected void onStop() { super.onStop(); for (ActivityHooks x : extensions) x.onStop(); }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		for (ActivityHooks x : extensions) x.onDestroy();
		// Observers get ON_DESTROY only after every extension has run its own onDestroy.
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Without setIntent, later getIntent calls would still return the intent that first
		// launched the activity.
		setIntent(intent);
		for (ActivityHooks x : extensions) x.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		for (ActivityHooks x : extensions) x.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (ActivityHooks x : extensions) x.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		for (ActivityHooks x : extensions) x.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		for (ActivityHooks x : extensions) x.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Extensions are asked before super, and super runs only when every extension returned
		// false.
		return consumed(x -> x.onCreateOptionsMenu(menu)) || super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return consumed(x -> x.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return consumed(x -> x.onTouchEvent(event)) || super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return consumed(x -> x.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return consumed(x -> x.onGenericMotionEvent(event)) || super.onGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		return consumed(x -> x.dispatchGenericMotionEvent(event)) || super.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return consumed(x -> x.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return consumed(x -> x.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		return consumed(x -> x.onKeyLongPress(keyCode, event)) || super.onKeyLongPress(keyCode, event);
	}

	/** Offers an event to every extension; true when any of them consumed it. */
	private boolean consumed(Predicate<ActivityHooks> hook)
	{
		boolean consumed = false;
		// Uses |= rather than ||, so every extension sees the event even after an earlier one
		// consumed it: with answers true then false, both run and the result is true.
		for (ActivityHooks x : extensions) consumed |= hook.test(x);
		return consumed;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Unlike consumed, this stops at the first extension that returns a dialog; later ones are
		// not asked.
		for (ActivityHooks x : extensions) {
			Dialog dialog = x.onCreateDialog(id);
			if (dialog != null) return dialog;
		}
		// Reached only when every extension returned null.
		return super.onCreateDialog(id);
	}
}
