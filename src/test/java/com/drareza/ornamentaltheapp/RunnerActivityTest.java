/*
 * Boots the app under Robolectric and checks how RunnerActivity is wired. It checks the
 * application class, the static CurrentActivity and RunnerJNILib.ms_context references, and the
 * game view. Permission results must pass through NotificationsManager to the game as one async
 * event, and the activity's lifecycle events must reach observers added to lifecycleRegistry.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.yoyogames.runner.RunnerJNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunnerActivityTest {
    /**
     * Static so the anonymous observer's callback can set it; reset at the start of the test
     * because static state outlives each test.
     */
    static boolean destroyed;

    @Test
    public void startsAndForwardsCallbacksToTheExtensions() {
        // Clears earlier events so that the permission event is the only one counted.
        RunnerJNILib.reset();
        destroyed = false;
        assertTrue(RuntimeEnvironment.getApplication() instanceof RunnerApplication);
        ActivityController<RunnerActivity> controller = Robolectric.buildActivity(RunnerActivity.class).setup();
        RunnerActivity activity = controller.get();
        assertSame(activity, RunnerActivity.CurrentActivity);
        assertSame(activity, RunnerJNILib.ms_context);
        assertNotNull(activity.findViewById(R.id.demogl));

        // The permission answer reaches NotificationsManager, which sends it to the game.
        activity.onRequestPermissionsResult(32174, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A granted answer yields exactly one event with status 0, as asserted below.
        List<RunnerJNILib.AsyncEvent> events = RunnerJNILib.events();
        assertEquals(1, events.size());
        assertEquals(324844.0, events.get(0).map.get("id"));
        assertEquals(0.0, events.get(0).map.get("status"));

        // Lifecycle observers get the activity's destroy.
        activity.lifecycleRegistry.addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                destroyed = true;
            }
        });
        // Robolectric needs pause and stop before destroy, which follows the real lifecycle order;
        // destroy then fires ON_DESTROY at the observer.
        controller.pause().stop().destroy();
        assertTrue(destroyed);
    }
}
