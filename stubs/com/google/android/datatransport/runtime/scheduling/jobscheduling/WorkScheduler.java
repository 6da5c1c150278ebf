// Stand-in for Google datatransport's WorkScheduler (a type only here)
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public interface WorkScheduler {
}
