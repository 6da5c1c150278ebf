// Stand-in for Google datatransport's WorkInitializer (a type only here)
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public interface WorkInitializer {
}
