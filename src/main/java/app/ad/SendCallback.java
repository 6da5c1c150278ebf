package app.ad;

public final class SendCallback implements common.ResultCallback {
    public final ConnectionMonitor monitor;

    public SendCallback(Connector.Monitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onSuccess() {
        // Success marks the monitor sent and reports true to the listeners.
        monitor.setState(ConnectionMonitor.State.SENT);
        monitor.notifyListeners(true);
    }

    @Override
    public final void onFailure() {
        monitor.notifyListeners(false);
    }
}
