// Stand-in for Google datatransport's JobInfoSchedulerService (only a static field is read here)
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public final class JobInfoSchedulerService {
    public static int b;
}
