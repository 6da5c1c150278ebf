// Stand-in for Play Core's ReviewManager implementation: the review service client and the main-thread handler.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

public class ReviewManagerImpl implements ReviewManager {
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManagerImpl(ReviewService service) {
        this.service = service;
    }
}
