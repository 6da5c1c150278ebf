// Stand-in for Google datatransport's Scheduler (a type only here)
package scheduling;

public interface Scheduler {
}
