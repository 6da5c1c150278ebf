/*
 * Tests the Crashlytics analytics plumbing under Robolectric. AnalyticsListener routes triggered
 * events by their _o origin, AnalyticsDeferred subscribes once an OptionalProvider gets a
 * connector, and CrashReportCallable hands its commit to the core's executor. The receivers and
 * the executor are lambdas that only record. Each assertion therefore reads what reached them and
 * in what order.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Crashlytics' analytics listener, deferred set-up and report commit. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Holds name plus origin for each event the Crashlytics receiver saw, in arrival order.
     */
    private final List<String> crashlytics = new ArrayList<>();
    /**
     * Holds name, origin and param count for each event the fallback receiver saw.
     */
    private final List<String> fallback = new ArrayList<>();

    private AnalyticsListener listener() {
        AnalyticsListener listener = new AnalyticsListener();
        listener.crashlyticsListener = (params, name) -> crashlytics.add(name + params.getString("_o"));
        // Appending params.size() makes an empty bundle visible: a message without params yields
        // "opennull0".
        listener.fallbackListener = (params, name) -> fallback.add(name + params.getString("_o") + params.size());
        return listener;
    }

    /**
     * Builds the message shape that onMessageTriggered reads: a name string and, only when origin
     * is non-null, a params bundle holding _o.
     */
    private static Bundle message(String name, String origin) {
        Bundle message = new Bundle();
        message.putString("name", name);
        if (origin != null) {
            Bundle params = new Bundle();
            params.putString("_o", origin);
            message.putBundle("params", params);
        }
        return message;
    }

    /** An event of origin "clx" goes to the Crashlytics receiver, any other to the fallback. */
    @Test
    public void routesByOrigin() {
        AnalyticsListener listener = listener();
        listener.onMessageTriggered(1, message("_ae", "clx"));
        listener.onMessageTriggered(2, message("purchase", "app"));
        assertEquals(List.of("_aeclx"), crashlytics);
        assertEquals(List.of("purchaseapp1"), fallback);
    }

    /** No name: dropped; no params: an empty bundle to the fallback; an unset receiver drops its events. */
    @Test
    public void droppedAndEmptyParams() {
        AnalyticsListener listener = listener();
        // This message has no name key at all, so neither receiver sees it.
        listener.onMessageTriggered(1, new Bundle());
        listener.onMessageTriggered(2, message("open", null));
        // Clears the Crashlytics receiver after set-up, so the next clx event must vanish rather
        // than reach the fallback.
        listener.crashlyticsListener = null;
        listener.onMessageTriggered(3, message("_ae", "clx"));
        assertTrue(crashlytics.isEmpty());
        assertEquals(List.of("opennull0"), fallback);
    }

    /** Subscribes a listener for origin "clx" once the connector comes. */
    @Test
    public void deferredSubscribesWhenAvailable() {
        OptionalProvider<AnalyticsConnector> provider = new OptionalProvider<>();
        // The instance is not kept. It only has to register with the provider, which calls back
        // once a connector is set.
        new AnalyticsDeferred(provider);
        List<Object> subscribed = new ArrayList<>();
        // The connector lambda records the origin and the listener passed to its registration
        // call.
        provider.set((origin, connectorListener) -> subscribed.addAll(List.of(origin, connectorListener)));
        assertEquals("clx", subscribed.get(0));
        assertTrue(subscribed.get(1) instanceof AnalyticsListener);
    }

    /** The commit is queued on the core's crash handler executor, not run by call(); nothing is queued without commit. */
    @Test
    public void commitIsQueuedOnControllerExecutor() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        // Uses queued::add as the executor, so submitted work is stored instead of run and the
        // test can control when the commit happens.
        CrashlyticsCore core = new CrashlyticsCore(queued::add);
        // Uses an empty settings instance, which is later compared only by identity.
        SettingsProvider settings = new SettingsProvider() { };

        // With false, call() returns null and submits nothing.
        assertNull(new CrashReportCallable(false, core, settings).call());
        assertTrue(queued.isEmpty());

        assertNull(new CrashReportCallable(true, core, settings).call());
        assertEquals(1, queued.size());
        assertTrue(core.commits.isEmpty());
        // Running the queued task performs the single commit with the given settings.
        queued.get(0).run();
        assertEquals(List.of(settings), core.commits);
    }
}
