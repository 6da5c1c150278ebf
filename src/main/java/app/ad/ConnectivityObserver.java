package app.ad;

import java.util.Observable;
import java.util.Observer;

public final class ConnectivityObserver implements Observer {
    public final ConnectionMonitor monitor;

    public ConnectivityObserver(Connector.Monitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void update(Observable o, Object arg) {
        // One-shot: the observer removes itself on its first update.
        ConnectionStatus.observable.deleteObserver(this);

        // A new loop thread starts only when the update is not Boolean.TRUE and the current target
        // has a context.
        if (!Boolean.TRUE.equals(arg)) {
            ConnectionMonitor.Target t;
            ConnectionMonitor m = monitor;
            if ((t = m.currentTarget) != null && t.context != null) {
                m.loop = m.new ConnectionLoop();
                Thread th = new Thread(m.loop);
                th.start();
            }
        }
    }
}
