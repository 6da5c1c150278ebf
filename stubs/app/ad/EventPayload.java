// Stand-in for the SDK's event payload (only its type is used)
package app.ad;

public class EventPayload {
}
