// Stand-in for Facebook codeless' ViewIndexer (renamed): its indexing timer and last snapshot
package codeless;

import java.util.Timer;

public final class ViewIndexScheduler {
    public static final String TAG = "ViewIndexer";
    public Timer indexingTimer;
    public String lastSnapshot;
}
