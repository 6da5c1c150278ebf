// Stand-in for the SDK's executor interface
package app.ad;

public interface TaskExecutor {
    void execute(Runnable task);
}
