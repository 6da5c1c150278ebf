// Stand-in for Google datatransport's TransportImpl: a transport bound to one context
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Transport;

public final class TransportImpl<T> implements Transport<T> {
    public final TransportContext transportContext;

    public TransportImpl(TransportContext transportContext) {
        this.transportContext = transportContext;
    }
}
