/*
 * Requests review information from the Play Store review service and, once it arrives, starts the
 * Play Core dialog activity that shows the in-app review. launchReviewFlow builds the request
 * itself on the service's connection: it registers a TaskCompletionSource as a pending task and
 * posts a bind task. It then passes the resulting Task to onReviewInfoReady. Nothing is reported
 * back to the caller, whether the request succeeds, is a no-op or fails.
 */
package com.drareza.ornamentaltheapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerImpl;
import com.google.android.play.core.review.ReviewResultReceiver;
import com.google.android.play.core.review.ReviewService;
import com.google.android.play.core.review.ReviewTaskCallback;
import com.google.android.play.core.review.internal.PlayCoreBindTask;
import com.google.android.play.core.review.internal.PlayCoreLogger;
import com.google.android.play.core.review.internal.PlayCoreServiceConnection;
import com.google.android.play.core.review.internal.RemovePendingTaskListener;

public class InAppReview
{
    public static void launchReviewFlow()
    {
        // Create our ReviewManagerImpl instance
        Context context = RunnerActivity.CurrentActivity;
        Context appContext = context.getApplicationContext();
        // The activity itself is used only when getApplicationContext returns null.
        if(appContext != null) context = appContext;
        ReviewManagerImpl manager = new ReviewManagerImpl(new ReviewService(context));

        // Request the ReviewInfo from the Play Store service
        ReviewService service = manager.service;
        PlayCoreLogger logger = ReviewService.logger;
        logger.log("requestInAppReview (%s)", service.packageName);
        Task<ReviewInfo> request;
        // Without a connection the task fails at once with a ReviewException, which
        // onReviewInfoReady then ignores. The error is written only when PlayCore error logging is
        // enabled.
        if(service.connection == null)
        {
            if(Log.isLoggable("PlayCore", Log.ERROR))
            {
                Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "Play Store app is either not installed or not the official version", new Object[0]));
            }
            request = Tasks.forException(new ReviewException());
        }
        else
        {
            TaskCompletionSource source = new TaskCompletionSource<>();
            PlayCoreServiceConnection connection = service.connection;
            ReviewTaskCallback callback = new ReviewTaskCallback(service, source, source);
            // Adding the source under the lock pairs it with a listener that removes it from
            // pendingTasks again once its task completes.
            synchronized (connection.lock)
            {
                connection.pendingTasks.add(source);
                source.getTask().addOnCompleteListener(new RemovePendingTaskListener(connection, source));
            }
            synchronized (connection.lock)
            {
                // bindCount is incremented on every request. A previous value above zero only adds
                // a debug log, and the bind task is posted either way.
                if(connection.bindCount.getAndIncrement() > 0)
                {
                    PlayCoreLogger connectionLogger = connection.logger;
                    if(Log.isLoggable("PlayCore", Log.DEBUG))
                    {
                        Log.d("PlayCore", PlayCoreLogger.format(connectionLogger.tag, "Already connected to the service.", new Object[0]));
                    }
                }
            }
            // request becomes the source's task, so it completes only through the posted bind task
            // and the callback that shares this source.
            connection.getHandler().post(new PlayCoreBindTask(connection, source, callback));
            request = source.getTask();
        }

        // Start listening for the InApp-Review flow
        request.addOnCompleteListener( (task) -> InAppReview.onReviewInfoReady(manager, task) );
    }

    /**
     * A failed request is ignored silently. The manager must be the ReviewManagerImpl from
     * launchReviewFlow, or the cast below throws.
     */
    private static void onReviewInfoReady(ReviewManager manager, Task<ReviewInfo> request)
    {
        // We got the ReviewInfo object
        if(request.isSuccessful())
        {
            ReviewInfo reviewInfo = request.getResult();
            Activity activity = RunnerActivity.CurrentActivity;
            ReviewManagerImpl reviewManager = (ReviewManagerImpl) manager;
            // Start the Play Core activity that shows the review UI for this info object
            if(reviewInfo.isNoOp())
            {
                Tasks.forResult(null);
            }
            else
            {
                // The dialog activity receives the confirmation intent, the current decor view's
                // system UI visibility flags and a result receiver tied to the manager's handler.
                // A no-op info starts nothing.
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.getConfirmationIntent());
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource source = new TaskCompletionSource<>();
                intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, source));
                activity.startActivity(intent);
                source.getTask();
            }
        }
    }

}
