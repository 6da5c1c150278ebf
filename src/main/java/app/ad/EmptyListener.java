/*
 * Notifier listener with no members of its own.
 */
package app.ad;

public final class EmptyListener implements Notifier.Listener {
}
