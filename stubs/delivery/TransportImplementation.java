// Stand-in for Google datatransport's TransportImpl (renamed): a transport bound to one context
package delivery;

import transport.EventTransport;

public final class TransportImplementation<T> implements EventTransport<T> {
    public final DeliveryContext context;

    public TransportImplementation(DeliveryContext context) {
        this.context = context;
    }
}
