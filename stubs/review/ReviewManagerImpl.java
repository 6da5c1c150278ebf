// Stand-in for Play Core's review service client (renamed). The connection exists only when the Play Store
// app offers the in-app review service.
package review;

import android.content.Context;
import android.content.Intent;

import playcore.PlayCoreLogger;
import playcore.PlayCoreServiceConnection;

public class ReviewManagerImpl {
    public static final PlayCoreLogger logger = new PlayCoreLogger("ReviewService");
    static final String SERVICE_ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";

    public final String packageName;
    public final PlayCoreServiceConnection connection;

    public ReviewManagerImpl(Context context) {
        packageName = context.getPackageName();
        Intent service = new Intent(SERVICE_ACTION).setPackage("com.android.vending");
        connection = context.getPackageManager().queryIntentServices(service, 0).isEmpty()
                ? null
                : new PlayCoreServiceConnection(context, logger);
    }
}
