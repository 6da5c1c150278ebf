/*
 * Runs the numbered cases of BackgroundTask under Robolectric: an Updater callback, closing a
 * w0.h_2 resource, a NullPointerException case, eight cases recorded in Calls.made, and a rewarded
 * ad load. resource() builds an open w0.h_2 whose part records "stopped" in heard, so the tests
 * can check the order of stop and close. A second test checks what a failing close leaves behind.
 */
package app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drareza.ornamentaltheapp.FirebaseAdmobWrapper;
import com.drareza.ornamentaltheapp.RunnerActivity;
import com.inmobi.media.Calls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The library cases (0-11) of BackgroundTask. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskCasesTest {
    private final List<Object> heard = new ArrayList<>();

    private w0.h_2 resource() {
        w0.h_2 resource = new w0.h_2();
        resource.open = true;
        resource.part = () -> heard.add("stopped");
        return resource;
    }

    @Test
    public void libraryCases() throws Exception {
        // Case 0 calls the Updater with false, which becomes the first entry in heard.
        new BackgroundTask((Updater) force -> heard.add(force), 0).run();
        w0.h_2 resource = resource();
        resource.closeable = () -> heard.add("closed");
        // Case 1 clears open, runs part and then the closeable, which gives the order asserted
        // below.
        new BackgroundTask(resource, 1).run();
        assertFalse(resource.open);
        assertEquals(List.of(false, "stopped", "closed"), heard);
        assertThrows(NullPointerException.class, () -> new BackgroundTask(new w0.q_2(), 2).run());

        Calls.made.clear();
        Context context = RuntimeEnvironment.getApplication();
        Object[] targets = {new com.inmobi.media.ai(), new com.inmobi.media.as(), new com.inmobi.media.bk(),
                new com.inmobi.media.cx(), new com.inmobi.media.dh(), new com.inmobi.media.dw(), context,
                new com.inmobi.media.n_2()};
        String[] calls = {"ai.b0", "as.x", "bl.i", "cx.r", "dh.b", "dw.b", "kr.g", "n_2.i"};
        // Cases 3 to 10 each record their label and target; index i lines up the target, its label
        // as it stands and the matching Calls.made entry.
        for (int i = 0; i < targets.length; i++) {
            new BackgroundTask(targets[i], 3 + i).run();
            assertEquals(List.of(calls[i], targets[i]), Calls.made.get(i));
        }

        java.lang.reflect.Field slot = FirebaseAdmobWrapper.class.getDeclaredField("mRewardedAd");
        slot.setAccessible(true);
        slot.set(null, null); // the ad slot is per process: clear what an earlier test left
        assertEquals(0.0, FirebaseAdmobWrapper.isRewardedAdsReady(), 0);
        Robolectric.buildActivity(RunnerActivity.class).setup();
        // Case 11 takes an ad unit string; the load completes through the main looper, so the
        // looper must be idled before the readiness check reads 1.0.
        new BackgroundTask("ca-app-pub-1111/3333", 11).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.0, FirebaseAdmobWrapper.isRewardedAdsReady(), 0);
    }

    /** A failed close still clears the flag and stops the part, and its IOException leaves run() unchanged. */
    @Test
    public void closeFailureAndNoCloseable() {
        IOException failure = new IOException("disk gone");
        w0.h_2 resource = resource();
        resource.closeable = () -> { throw failure; };
        Throwable thrown = null;
        // The catch takes Throwable so that whatever run() throws is captured; assertSame then
        // shows it is the closeable's IOException itself, not a wrapper.
        try {
            new BackgroundTask(resource, 1).run();
        } catch (Throwable t) {
            thrown = t;
        }
        assertSame(failure, thrown);
        assertFalse(resource.open);
        // part ran before the failing close, and no "closed" entry appears.
        assertEquals(List.of("stopped"), heard);
    }
}
