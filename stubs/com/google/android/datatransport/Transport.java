// Stand-in for Google datatransport's Transport
package com.google.android.datatransport;

public interface Transport<T> {
}
