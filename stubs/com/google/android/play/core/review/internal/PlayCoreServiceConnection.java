// Stand-in for Play Core's connection to a Play Store service: the pending requests and the
// handler its bind tasks run on.
package com.google.android.play.core.review.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayCoreServiceConnection {
    public final Object lock = new Object();
    public final Set<TaskCompletionSource> pendingTasks = new HashSet<>();
    public final AtomicInteger bindCount = new AtomicInteger();
    public final PlayCoreLogger logger;
    public final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PlayCoreServiceConnection(Context context, PlayCoreLogger logger) {
        this.context = context;
        this.logger = logger;
    }

    public Handler getHandler() {
        return handler;
    }
}
