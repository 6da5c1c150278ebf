package app.ad;

public final class SendCallback implements common.ResultCallback {
    public final ConnectionMonitor monitor;

    public SendCallback(Connector.Monitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onSuccess() {
        ConnectionMonitor m = monitor;
        // 5 is State.SENT. Success marks the monitor sent and reports true to the listeners.
        m.setState(5);
        m.notifyListeners(true);
    }

    @Override
    public final void onFailure() {
        monitor.notifyListeners(false);
    }
}
