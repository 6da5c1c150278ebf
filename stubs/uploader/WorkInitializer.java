// Stand-in for Google datatransport's WorkInitializer (a type only here)
package uploader;

public interface WorkInitializer {
}
