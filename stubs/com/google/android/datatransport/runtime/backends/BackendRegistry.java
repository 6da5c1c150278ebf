// Stand-in for Google datatransport's BackendRegistry (a type only here)
package com.google.android.datatransport.runtime.backends;

public interface BackendRegistry {
}
