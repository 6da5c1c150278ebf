/*
 * One-shot connectivity observer. On its first update it unregisters itself. If the argument is
 * anything but Boolean.TRUE, it starts a new ConnectionLoop thread, but only when the monitor has
 * a current target with a non-null context.
 */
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
        ConnectionStatus.observable.deleteObserver(this);

        if (!Boolean.TRUE.equals(arg)) {
            ConnectionMonitor.Target target;
            if ((target = monitor.currentTarget) != null && target.context != null) {
                // Storing the loop in monitor.loop lets onLoopExit clear it when this loop
                // finishes.
                monitor.loop = monitor.new ConnectionLoop();
                Thread thread = new Thread(monitor.loop);
                thread.start();
            }
        }
    }
}
