// Stand-in for Google datatransport's Clock (a type only here)
package time;

public interface Clock {
}
