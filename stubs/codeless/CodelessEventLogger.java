// Stand-in for Facebook codeless' CodelessLoggingEventListener (renamed)
package codeless;

public final class CodelessEventLogger {
    private CodelessEventLogger() {
    }
}
