// Stand-in for Play Core's review service client. The connection exists only when the Play Store
// app offers the in-app review service.
package com.google.android.play.core.review;

import android.content.Context;
import android.content.Intent;

import com.google.android.play.core.review.internal.PlayCoreLogger;
import com.google.android.play.core.review.internal.PlayCoreServiceConnection;

public class ReviewService {
    public static final PlayCoreLogger logger = new PlayCoreLogger("ReviewService");
    static final String SERVICE_ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";

    public final String packageName;
    public final PlayCoreServiceConnection connection;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
        Intent service = new Intent(SERVICE_ACTION).setPackage("com.android.vending");
        connection = context.getPackageManager().queryIntentServices(service, 0).isEmpty()
                ? null
                : new PlayCoreServiceConnection(context, logger);
    }
}
