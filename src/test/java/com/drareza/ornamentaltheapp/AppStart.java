/*
 * Starts the application and the launcher RunnerActivity under Robolectric, then prints the
 * application class, the resumed activity, the view found for R.id.demogl and each ActivityHooks
 * in the activity's extensions list. It asserts nothing, so a failure shows only as an exception
 * during setup.
 */
package com.drareza.ornamentaltheapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does (the application, then the launcher activity) and prints what started. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() drives the activity through create, start and resume, so it is resumed by the
        // time it is printed.
        RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
        System.out.println("activity:    " + activity.getClass().getName() + " resumed");
        System.out.println("game view:   " + activity.findViewById(R.id.demogl));
        for (ActivityHooks extension : activity.extensions) {
            System.out.println("extension:   " + extension.getClass().getName());
        }
    }
}
