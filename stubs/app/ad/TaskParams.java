// Stand-in for the SDK's task parameters, prepared before a task runs
package app.ad;

public class TaskParams {
    public boolean prepared;

    public void prepare() {
        prepared = true;
    }
}
