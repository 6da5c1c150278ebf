// Stand-in for Play Core's listener that forgets a finished request.
package com.google.android.play.core.review.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class RemovePendingTaskListener implements OnCompleteListener {
    private final PlayCoreServiceConnection connection;
    private final TaskCompletionSource source;

    public RemovePendingTaskListener(PlayCoreServiceConnection connection, TaskCompletionSource source) {
        this.connection = connection;
        this.source = source;
    }

    @Override
    public void onComplete(Task task) {
        synchronized (connection.lock) {
            connection.pendingTasks.remove(source);
        }
    }
}
