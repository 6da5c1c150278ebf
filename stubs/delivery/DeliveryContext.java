// Stand-in for Google datatransport's TransportContext (renamed): a backend name and a priority
package delivery;

import transport.SendPriority;

public final class DeliveryContext {
    public final String backendName;
    public final SendPriority priority;

    public DeliveryContext(String backendName, SendPriority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public DeliveryContext withPriority(SendPriority newPriority) {
        return new DeliveryContext(backendName, newPriority);
    }
}
