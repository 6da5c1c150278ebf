/*
 * Declares the callbacks an Android activity receives, so an implementer can be handed each of
 * them: lifecycle steps, the options menu, focus, touch, key and generic motion input,
 * configuration changes, new intents, activity and permission results, and dialog creation. The
 * signatures match the Activity methods of the same names, so an activity can forward its own
 * calls unchanged.
 */
package com.drareza.ornamentaltheapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

public interface ActivityHooks
{
	public void onStart();
	public void onRestart();
	public void onStop();
	public void onDestroy();
	public void onResume();
	public void onPause();
	public boolean onCreateOptionsMenu( Menu menu );
	public boolean onOptionsItemSelected( MenuItem item );
	public void onWindowFocusChanged( boolean hasFocus );
	/**
	 * As with Activity, the boolean input callbacks return true when the event was consumed.
	 */
	public boolean onTouchEvent( MotionEvent event );
	public boolean dispatchKeyEvent( KeyEvent event );
	public boolean onGenericMotionEvent( MotionEvent event );
	public boolean dispatchGenericMotionEvent( MotionEvent event );
	public boolean onKeyDown( int keyCode, KeyEvent event );
	public boolean onKeyUp( int keyCode, KeyEvent event );
	public boolean onKeyLongPress( int keyCode, KeyEvent event );
	public boolean performClick();
	public void onConfigurationChanged( Configuration newConfig );
	public void onNewIntent( Intent intent );
	public void onActivityResult( int requestCode, int resultCode, Intent data );
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults );
	public Dialog onCreateDialog( int id );
}
