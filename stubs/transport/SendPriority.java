// Stand-in for Google datatransport's Priority (renamed)
package transport;

public enum SendPriority {
    DEFAULT,
    HIGHEST
}
