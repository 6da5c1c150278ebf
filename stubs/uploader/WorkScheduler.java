// Stand-in for Google datatransport's WorkScheduler (a type only here)
package uploader;

public interface WorkScheduler {
}
