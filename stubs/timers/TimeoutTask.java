// Stand-in for IronSource's timeout TimerTask (renamed): fires its timer's action
package timers;

import com.ironsource.mediationsdk.b.a_2;

import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {
    private final a_2<?> owner;

    public TimeoutTask(a_2<?> owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.a();
    }
}
