package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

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
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private static AdContent.Image image() {
        return new AdContent.Image(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void interstitialLaysOutOnTheDesignGridAndHandlesClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdContent content = new AdContent();
        content.portraitBackground = content.portraitContent = content.landscapeBackground = content.landscapeContent = content.closeImage = image();
        content.closeOffset = new Point(3, 4);
        content.toggleConfig = new AdContent.ToggleConfig();
        content.toggleConfig.image = image();
        content.toggleConfig.portraitPosition = new Point(5, 6);
        content.params = Map.of("campaign", "c1");
        ClickArea area = new ClickArea(new Rect(10, 20, 110, 70));
        area.trackingId = "t1";
        area.url = "https://offers.example/1";
        area.action = "reward";
        area.actionData = Map.of("coins", 5);
        area.result = "clicked";
        area.dismiss = true;
        content.portraitAreas.add(area);
        InterstitialController controller = new InterstitialController(content, "main_menu", new AdListenerWrapper(() -> calls.add("adClicked")),
                (params, id) -> calls.add("track " + params + " " + id), (act, action, data) -> calls.add("action " + action + " " + data));

        AdLayout layout = controller.show(activity, (placement, result) -> calls.add("area " + placement + " " + result));
        assertTrue(controller.dialog.isShowing());
        assertTrue(controller.dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        layout.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        assertEquals(2.0f, layout.scale, 0f);
        assertEquals(640, layout.backgroundView.getLayoutParams().width);
        assertEquals(896, layout.contentView.getLayoutParams().height);
        View areaView = layout.areaLayout.getChildAt(0);
        FrameLayout.LayoutParams areaParams = (FrameLayout.LayoutParams) areaView.getLayoutParams();
        assertEquals("200x100+20+40", areaParams.width + "x" + areaParams.height + "+" + areaParams.leftMargin + "+" + areaParams.topMargin);
        RelativeLayout.LayoutParams close = (RelativeLayout.LayoutParams) layout.closeButton.getLayoutParams();
        assertEquals("60 6 8", close.width + " " + close.rightMargin + " " + close.topMargin);
        RelativeLayout.LayoutParams toggle = (RelativeLayout.LayoutParams) layout.toggleButton.getLayoutParams();
        assertEquals("40 44", toggle.leftMargin + " " + toggle.topMargin);

        layout.toggleButton.checkedImage = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        layout.toggleButton.performClick();
        assertTrue(controller.toggled && layout.toggleButton.checked);
        assertSame(layout.toggleButton.checkedImage, layout.toggleButton.currentImage);

        areaView.performClick();
        assertEquals(List.of("adClicked", "track {campaign=c1} t1", "action reward {\"coins\":5}", "area main_menu clicked"), calls);
        assertTrue(controller.clicked);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://offers.example/1", opened.getDataString());
        assertFalse(controller.dialog.isShowing());

        layout.setLandscape(true);
        assertEquals(0, layout.areaLayout.getChildCount());
        controller.show(activity, null).closeButton.performClick();
        assertFalse(controller.dialog.isShowing());
    }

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

    @Test
    public void dispatcherHopsOntoTheThreadThatBuiltIt() throws Exception {
        MainThreadDispatcher onMain = new MainThreadDispatcher(recorder());
        onMain.onEventStart("s");
        onMain.onKeyValueEvent("k", "v", new EventPayload());
        assertTrue(calls.isEmpty());
        ShadowLooper.idleMainLooper();
        String main = Thread.currentThread().getName();
        assertEquals(List.of("start s on " + main, "kv k=v on " + main), calls);

        HandlerThread owner = new HandlerThread("owner");
        owner.start();
        MainThreadDispatcher[] built = new MainThreadDispatcher[2];
        CountDownLatch made = new CountDownLatch(2);
        new Handler(owner.getLooper()).post(() -> { built[0] = new MainThreadDispatcher(recorder()); made.countDown(); });
        WorkerThreads.executor.execute(() -> { built[1] = new MainThreadDispatcher(recorder()); made.countDown(); });
        assertTrue(made.await(5, TimeUnit.SECONDS));
        calls.clear();
        built[0].onEventEnd("e");
        built[1].onPayloadEvent("p", null);
        for (long end = System.currentTimeMillis() + 5000; calls.size() < 2 && System.currentTimeMillis() < end; ) Thread.sleep(5);
        assertTrue(calls.toString(), calls.containsAll(List.of("end e on owner", "payload p on ad-worker")));
        MainThreadDispatcher.NO_OP.onEventStart("ignored");
        owner.quitSafely();
    }

    public interface Greeter {
        void hello(String who);

        String name();
    }

    @Test
    public void invocationHandlerRunsVoidCallsOnTheOwner() throws Exception {
        HandlerThread owner = new HandlerThread("owner");
        owner.start();
        CountDownLatch said = new CountDownLatch(1);
        Greeter target = new Greeter() {
            public void hello(String who) { record("hello " + who); said.countDown(); }
            public String name() { return "target"; }
        };
        Greeter proxy = (Greeter) Proxy.newProxyInstance(Greeter.class.getClassLoader(), new Class<?>[] {Greeter.class},
                new UiThreadInvocationHandler(target, owner, owner.getLooper()));
        proxy.hello("a");
        assertTrue(said.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("hello a on owner"), calls);
        UnsupportedOperationException refused = assertThrows(UnsupportedOperationException.class, proxy::name);
        assertEquals("method not return void: name", refused.getMessage());

        String[] direct = new String[1];
        CountDownLatch asked = new CountDownLatch(1);
        new Handler(owner.getLooper()).post(() -> { direct[0] = proxy.name(); asked.countDown(); });
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        assertEquals("target", direct[0]);

        // Once the owner's looper has quit, the call goes to the main looper.
        owner.quit();
        owner.join(5000);
        proxy.hello("b");
        ShadowLooper.idleMainLooper();
        assertEquals("hello b on " + Thread.currentThread().getName(), calls.get(1));
    }
}
