// Stand-in for Facebook codeless' CodelessLoggingEventListener (renamed)
package codeless;

public final class CodelessEventLogger {
    public static final CodelessEventLogger INSTANCE = new CodelessEventLogger();

    private CodelessEventLogger() {
    }
}
