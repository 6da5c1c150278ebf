// Stand-in for Play Core's review service callback (renamed): turns the service's answer into a ReviewInfo.
package review;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ReviewTaskCallback {
    private final ReviewManagerImpl impl;
    private final TaskCompletionSource<ReviewInfo> result;

    public ReviewTaskCallback(ReviewManagerImpl impl, TaskCompletionSource<?> bind,
                              TaskCompletionSource<ReviewInfo> result) {
        this.impl = impl;
        this.result = result;
    }

    public void onGetLaunchReviewFlowInfo(Bundle bundle) {
        ReviewManagerImpl.logger.log("onGetLaunchReviewFlowInfo(%s)", impl.packageName);
        result.trySetResult(new ReviewInfo(
                bundle.getParcelable("confirmation_intent", PendingIntent.class), bundle.getBoolean("is_no_op")));
    }
}
