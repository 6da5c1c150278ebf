// Stand-in for the SDK's notifier, whose listener interface has only optional callbacks
package app.ad;

public final class Notifier {
    public interface Listener {
    }
}
