// Stand-in for WorkManager's WorkerParameters: what a worker gets with its run
package androidx.work;

public final class WorkerParameters {
    final d_2 inputData;

    public WorkerParameters(d_2 inputData) {
        this.inputData = inputData;
    }
}
