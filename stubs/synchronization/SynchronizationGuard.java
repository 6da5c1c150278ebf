// Stand-in for Google datatransport's SynchronizationGuard (a type only here)
package synchronization;

public interface SynchronizationGuard {
}
