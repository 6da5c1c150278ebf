// Stand-in for Google datatransport's Clock (a type only here)
package com.google.android.datatransport.runtime.time;

public interface Clock {
}
