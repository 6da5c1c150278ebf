// Stand-in for Google datatransport's EventStore (a type only here)
package persistence;

public interface EventStore {
}
