// Stand-in for Google datatransport's EventStore (a type only here)
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
}
