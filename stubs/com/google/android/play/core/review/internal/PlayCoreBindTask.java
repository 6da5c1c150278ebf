// Stand-in for Play Core's bind-and-request task. It plays the Play Store review service's part:
// the service answers a review request with a bundle holding the confirmation intent of its review dialog.
package com.google.android.play.core.review.internal;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.play.core.review.ReviewTaskCallback;

public class PlayCoreBindTask implements Runnable {
    private final PlayCoreServiceConnection connection;
    private final ReviewTaskCallback callback;

    public PlayCoreBindTask(PlayCoreServiceConnection connection, TaskCompletionSource source,
                            ReviewTaskCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    /**
     * Answers at once from a locally built bundle and ignores source, while Play Core binds to the
     * Play Store service and waits for its reply.
     */
    @Override
    public void run() {
        Intent dialog = new Intent("com.google.android.finsky.inappreviewdialog.ReviewDialog")
                .setPackage("com.android.vending");
        Bundle answer = new Bundle();
        answer.putParcelable("confirmation_intent",
                PendingIntent.getActivity(connection.context, 0, dialog, PendingIntent.FLAG_IMMUTABLE));
        answer.putBoolean("is_no_op", false);
        callback.onGetLaunchReviewFlowInfo(answer);
    }
}
