// Stand-in for Google datatransport's BackendRegistry (a type only here)
package backends;

public interface BackendRegistry {
}
