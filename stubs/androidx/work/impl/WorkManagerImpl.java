// Stand-in for WorkManager's WorkManagerImpl; see androidx.work.WorkManager
package androidx.work.impl;

import android.content.Context;

import androidx.work.WorkManager;

public final class WorkManagerImpl extends WorkManager {
    public WorkManagerImpl(Context appContext) {
        super(appContext);
    }

    public static WorkManagerImpl getInstance(Context context) {
        return (WorkManagerImpl) WorkManager.getInstance(context);
    }
}
