// Stand-in for Play Core's ReviewManager (renamed).
package review;

import android.os.Handler;
import android.os.Looper;

public class ReviewManager implements ReviewFlowListener {
    public final ReviewManagerImpl impl;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewManagerImpl impl) {
        this.impl = impl;
    }
}
