// Stand-in for Google datatransport's Scheduler (a type only here)
package com.google.android.datatransport.runtime.scheduling;

public interface Scheduler {
}
