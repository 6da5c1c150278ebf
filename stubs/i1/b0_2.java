// Stand-in for WorkManager's WorkManagerImpl under its R8 name (c = getInstance, a = enqueue); see work.VideoPlayerHolder
package i1;

import android.content.Context;

import androidx.work.WorkRequest;

import java.util.List;

import work.VideoPlayerHolder;

public final class b0_2 extends VideoPlayerHolder {
    public b0_2(Context appContext) {
        super(appContext);
    }

    public static b0_2 c(Context context) {
        return (b0_2) getInstance(context);
    }

    public void a(List<? extends WorkRequest> requests) {
        enqueue(requests);
    }
}
