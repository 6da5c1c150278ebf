// Stand-in for the SDK's listener that forwards every event to a target listener
package callbacks;

import app.ad.DispatchListener;
import app.ad.EventPayload;

public class ForwardingListener implements DispatchListener {
    private final DispatchListener target;

    public ForwardingListener(DispatchListener target) {
        this.target = target;
    }

    @Override
    public void onKeyValueEvent(String key, String value, EventPayload payload) {
        target.onKeyValueEvent(key, value, payload);
    }

    @Override
    public void onPayloadEvent(String name, EventPayload payload) {
        target.onPayloadEvent(name, payload);
    }

    @Override
    public void onEventStart(String name) {
        target.onEventStart(name);
    }

    @Override
    public void onEventEnd(String name) {
        target.onEventEnd(name);
    }
}
