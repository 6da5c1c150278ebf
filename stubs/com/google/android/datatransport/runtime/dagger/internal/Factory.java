// Stand-in for datatransport's own copy of Dagger's Factory: a Provider
package com.google.android.datatransport.runtime.dagger.internal;

import javax.inject.Provider;

public interface Factory<T> extends Provider<T> {
}
