// Stand-in for Google datatransport's SynchronizationGuard (a type only here)
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
}
