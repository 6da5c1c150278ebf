// Stand-in for the SDK's event listener interface
package app.ad;

public interface DispatchListener {
    void onKeyValueEvent(String key, String value, EventPayload payload);

    void onPayloadEvent(String name, EventPayload payload);

    void onEventStart(String name);

    void onEventEnd(String name);
}
