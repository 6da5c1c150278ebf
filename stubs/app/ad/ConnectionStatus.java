// Stand-in for the SDK's connect status channel: each connect attempt's result is published as a Boolean
package app.ad;

import java.util.Observable;

public final class ConnectionStatus extends Observable {
    public static final ConnectionStatus observable = new ConnectionStatus();

    public void publish(Boolean connected) {
        setChanged();
        notifyObservers(connected);
    }
}
