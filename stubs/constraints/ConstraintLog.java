// Stand-in for WorkManager's ConstraintTrackingWorker log tag (renamed)
package constraints;

public final class ConstraintLog {
    public static final String TAG = "WM-ConstraintTrkngWrkr";
}
