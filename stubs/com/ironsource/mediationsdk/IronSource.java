// Stand-in for IronSource's mediation SDK entry point: keeps which activity it was told is in the foreground
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    /** The activity last resumed, or null after onPause. */
    public static Activity resumedActivity;

    public static void onPause(Activity activity) { resumedActivity = null; }

    public static void onResume(Activity activity) { resumedActivity = activity; }
}
