// Stand-in for Play Core's receiver of the review dialog's result.
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ReviewResultReceiver extends ResultReceiver {
    private final TaskCompletionSource<Void> source;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource<Void> source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.trySetResult(null);
    }
}
