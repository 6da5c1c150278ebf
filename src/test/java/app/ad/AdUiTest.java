/*
 * Robolectric tests for ad UI pieces. InterstitialController shows a dialog whose AdLayout scales
 * a 320x480 design grid to the measured size and routes clicks. MainThreadDispatcher forwards
 * listener calls to the thread that built it. UiThreadInvocationHandler runs a proxy's void calls
 * on an owner looper. Every callback records a string into calls, tagged with its thread name
 * where threads matter, so assertions compare exact sequences.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import callbacks.ForwardingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdUiTest {
    /**
     * Synchronized because worker, owner and main threads append to it while the test thread
     * reads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Formats a view's layout params as "WxH left,top,right". The cast assumes margin layout
     * params.
     */
    private static String box(View view) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return p.width + "x" + p.height + " " + p.leftMargin + "," + p.topMargin + "," + p.rightMargin;
    }

    @Test
    public void interstitialLaysOutOnTheDesignGridAndHandlesClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdContent content = new AdContent();
        // One 4x4 bitmap is shared by the background, the content and the close image.
        content.portraitBackground = content.portraitContent = content.closeImage = new AdContent.Image(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        content.closeOffset = new Point(3, 4);
        content.toggleConfig = new AdContent.ToggleConfig();
        content.toggleConfig.image = content.closeImage;
        content.toggleConfig.landscapePosition = new Point(5, 6);
        content.params = Map.of("campaign", "c1");
        // Defines a 100x50 area at (10,20) in design units.
        ClickArea area = new ClickArea(new Rect(10, 20, 110, 70));
        area.trackingId = "t1";
        area.url = "https://offers.example/1";
        area.action = "reward";
        area.actionData = Map.of("coins", 5);
        // Setting dismiss to true means a click also closes the dialog, which is checked after the
        // click sequence.
        area.result = "clicked";
        area.dismiss = true;
        content.portraitAreas.add(area);
        // Passes three callbacks: ad clicked through the wrapper, tracking with params and id, and
        // the area action with its data.
        InterstitialController controller = new InterstitialController(content, "menu", new AdListenerWrapper(() -> calls.add("adClicked")),
                (params, id) -> calls.add("track " + params + " " + id), (act, action, data) -> calls.add(action + " " + data));

        AdLayout layout = controller.show(activity, (placement, result) -> calls.add("area " + placement + " " + result));
        assertTrue(controller.dialog.isShowing() && controller.dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        layout.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        // Scale min(700/320, 960/480) = 2; the toggle falls back to the landscape position.
        assertEquals("640x960 0,0,0", box(layout.backgroundView));
        assertEquals("580x896 0,0,0", box(layout.contentView));
        View areaView = layout.areaLayout.getChildAt(0);
        // The area is scaled by 2, so 100x50 becomes 200x100 and its origin (10,20) becomes
        // margins 20,40.
        assertEquals("200x100 20,40,0", box(areaView));
        // The close offset (3,4) doubled gives a top margin of 8 and a right margin of 6.
        assertEquals("60x60 0,8,6", box(layout.closeButton));
        assertEquals("52x52 40,44,0", box(layout.toggleButton));
        // Positions such as getLeft and getBottom are only set by a layout pass after measure.
        layout.layout(0, 0, 700, 960);
        // The toggle sits at the content's bottom-left corner, inset by its left margin.
        assertEquals(layout.contentView.getLeft() + 40, layout.toggleButton.getLeft());
        assertEquals(layout.contentView.getBottom(), layout.toggleButton.getBottom());

        // Giving the checked state a known bitmap lets the toggle's current image be checked by
        // identity.
        layout.toggleButton.checkedImage = content.closeImage.bitmap;
        layout.toggleButton.performClick();
        assertTrue(controller.toggled && layout.toggleButton.checked);
        assertSame(content.closeImage.bitmap, layout.toggleButton.currentImage);

        // One click fires, in order, the ad-clicked listener, tracking with the content params and
        // t1, the action with its data as JSON, then the area callback with placement and result.
        // It also starts an activity for the url and closes the dialog.
        areaView.performClick();
        assertEquals(List.of("adClicked", "track {campaign=c1} t1", "reward {\"coins\":5}", "area menu clicked"), calls);
        assertTrue(controller.clicked);
        assertEquals("https://offers.example/1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(controller.dialog.isShowing());

        // A second show with no area callback still builds a layout whose close button dismisses
        // the dialog.
        controller.show(activity, null).closeButton.performClick();
        assertFalse(controller.dialog.isShowing());
    }

    /**
     * Wraps a recording DispatchListener in ForwardingListener, and each method logs its name with
     * the thread running it.
     */
    private ForwardingListener recorder() {
        return new ForwardingListener(new DispatchListener() {
            public void onKeyValueEvent(String key, String value, EventPayload payload) { record("kv " + key + "=" + value); }
            public void onPayloadEvent(String name, EventPayload payload) { record("payload " + name); }
            public void onEventStart(String name) { record("start " + name); }
            public void onEventEnd(String name) { record("end " + name); }
        });
    }

    private void record(String call) {
        calls.add(call + " on " + Thread.currentThread().getName());
    }

    /**
     * Polls for up to 5 s. On timeout it returns quietly, and the next assertion then fails
     * showing the actual calls.
     */
    private void awaitCalls(int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; calls.size() < count && System.currentTimeMillis() < end; ) Thread.sleep(5);
    }

    @Test
    public void dispatcherHopsOntoTheThreadThatBuiltIt() throws Exception {
        MainThreadDispatcher onMain = new MainThreadDispatcher(recorder());
        // Built on the test thread, which owns the main looper, so its calls are posted there.
        onMain.onEventStart("s");
        onMain.onKeyValueEvent("k", "v", new EventPayload());
        // Nothing runs inline; the posted calls wait until the main looper is idled.
        assertTrue(calls.isEmpty());
        ShadowLooper.idleMainLooper();
        String main = Thread.currentThread().getName();
        assertEquals(List.of("start s on " + main, "kv k=v on " + main), calls);

        HandlerThread owner = new HandlerThread("owner");
        owner.start();
        MainThreadDispatcher[] built = new MainThreadDispatcher[2];
        // Builds one dispatcher on the owner looper thread and one on a WorkerThreads executor
        // thread named ad-worker.
        new Handler(owner.getLooper()).post(() -> built[0] = new MainThreadDispatcher(recorder()));
        WorkerThreads.executor.execute(() -> built[1] = new MainThreadDispatcher(recorder()));
        // Waits until both threads have built their dispatcher.
        for (long end = System.currentTimeMillis() + 5000; (built[0] == null || built[1] == null) && System.currentTimeMillis() < end; ) Thread.sleep(5);
        // Drops anything recorded so far, keeping only the calls still to come.
        calls.clear();
        built[0].onEventEnd("e");
        built[1].onPayloadEvent("p", null);
        // NO_OP must record nothing, so exactly two calls are awaited.
        MainThreadDispatcher.NO_OP.onEventStart("ignored");
        awaitCalls(2);
        // Uses containsAll because the two threads may record in either order.
        assertTrue(calls.toString(), calls.containsAll(List.of("end e on owner", "payload p on ad-worker")));
        owner.quitSafely();
    }

    /**
     * Declares one void method and one that returns a value, to exercise both kinds of proxy call.
     */
    public interface Greeter {
        void hello(String who);

        String name();
    }

    @Test
    public void invocationHandlerRunsVoidCallsOnTheOwner() throws Exception {
        HandlerThread owner = new HandlerThread("owner");
        owner.start();
        Greeter target = new Greeter() {
            public void hello(String who) { record("hello " + who); }
            public String name() { return "target"; }
        };
        Greeter proxy = (Greeter) Proxy.newProxyInstance(Greeter.class.getClassLoader(), new Class<?>[] {Greeter.class},
                new UiThreadInvocationHandler(target, owner, owner.getLooper()));
        // Called from the test thread, so the call is run later on the owner thread.
        proxy.hello("a");
        awaitCalls(1);
        assertEquals(List.of("hello a on owner"), calls);
        // From a thread other than the owner, a non-void method is refused with this message.
        assertEquals("method not return void: name", assertThrows(UnsupportedOperationException.class, proxy::name).getMessage());
        String[] direct = new String[1];
        CountDownLatch asked = new CountDownLatch(1);
        // On the owner thread itself, the call reaches the target directly and returns its value.
        new Handler(owner.getLooper()).post(() -> { direct[0] = proxy.name(); asked.countDown(); });
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        assertEquals("target", direct[0]);

        // Once the owner's looper has quit, the call goes to the main looper.
        owner.quit();
        owner.join(5000);
        // After the owner quits, this call runs once the main looper is idled, on the test thread.
        proxy.hello("b");
        ShadowLooper.idleMainLooper();
        assertEquals("hello b on " + Thread.currentThread().getName(), calls.get(1));
    }
}
