// Stand-in for WorkManager's WorkerParameters: what a worker gets with its run
package androidx.work;

public final class WorkerParameters {
    final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
