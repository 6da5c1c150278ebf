// Stand-in for Play Core's review service callback: turns the service's answer into a ReviewInfo.
package com.google.android.play.core.review;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ReviewTaskCallback {
    private final ReviewService service;
    private final TaskCompletionSource<ReviewInfo> result;

    public ReviewTaskCallback(ReviewService service, TaskCompletionSource<?> bind,
                              TaskCompletionSource<ReviewInfo> result) {
        // Ignores bind; Play Core's callback uses it to finish the pending service request.
        this.service = service;
        this.result = result;
    }

    public void onGetLaunchReviewFlowInfo(Bundle bundle) {
        ReviewService.logger.log("onGetLaunchReviewFlowInfo(%s)", service.packageName);
        result.trySetResult(new ReviewInfo(
                bundle.getParcelable("confirmation_intent", PendingIntent.class), bundle.getBoolean("is_no_op")));
    }
}
