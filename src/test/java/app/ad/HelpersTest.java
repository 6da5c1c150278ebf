/*
 * Robolectric tests for small ad helpers. They cover layered ConfigStore lookups and retry
 * backoff, the Tapjoy placement provider's availability, and prefs-backed state. They also cover a
 * URL-keyed registry and stream, list, comparator and Segment utilities. Each test builds its
 * objects directly and checks values after a short, fixed sequence of calls.
 */
package app.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.tapjoy.TJPlacement;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.PlacementManager;
import sdk.TapjoySdk;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("ad", Context.MODE_PRIVATE);

    @Test
    public void configLayersFallBackInOrder() {
        ConfigStore store = new ConfigStore();
        // With no layers, the shared DEFAULT backoff is returned.
        assertSame(RetryBackoff.DEFAULT, store.getRetryBackoff());
        List<Object> seen = new ArrayList<>();
        store.addObserver((o, arg) -> seen.add(o));
        // The first layer's backoff list mixes in the non-number "x".
        store.addLayer().values = Map.of("flag", "yes", "placement_request_content_retry_backoff", List.of(1, "x", 2, 3));
        // Adds an empty layer with no values.
        store.addLayer();
        // The expected flag and backoff values below come from this layer. Its numbers arrive as
        // Integer, String, Long and a decimal String, and all of them are read.
        store.addLayer().values = Map.of("flag", "false", "other", Boolean.TRUE,
                "placement_request_content_retry_backoff", Arrays.asList(100, "200", 300L, "1.5"));
        // Observers are told at once and receive the store itself.
        store.setChanged();
        assertEquals(List.of(store), seen);
        assertFalse(store.getBoolean("flag", true));
        assertTrue(store.getBoolean("other", false));
        // A key absent from every layer yields the given default.
        assertTrue(store.getBoolean("missing", true));
        RetryBackoff backoff = store.getRetryBackoff();
        assertEquals("100 200 300 1.5", backoff.first + " " + backoff.second + " " + backoff.third + " " + backoff.factor);
    }

    @Test
    public void placementProviderIsAvailableOnceItHoldsAPlacement() throws Exception {
        // Loads the class so its static set-up fills AvailabilityCheck.instance.
        Class.forName("app.ad.TapjoyPlacementProvider");
        TapjoyPlacementProvider provider = (TapjoyPlacementProvider) AvailabilityCheck.instance;
        // Set before request, which places this context in the placement's config.
        TapjoySdk.context = context;
        List<Object> updates = new ArrayList<>();
        assertTrue(provider.factory.addObserver((o, arg) -> updates.add(arg)));
        assertTrue(PlacementManager.loggingEnabled);
        // Not available until the factory has produced a placement.
        assertFalse(provider.isAvailable());
        TJPlacement placement = provider.factory.request(RuntimeEnvironment.getApplication(), null, new AvailabilityCheck.AvailabilityListener());
        assertTrue(provider.isAvailable());
        // The observer receives the placement itself as its argument.
        assertEquals(List.of(placement), updates);
        assertEquals("sdk", placement.config.data.source);
        assertFalse(placement.config.enabled);
        assertSame(context, placement.config.context);
        assertThrows(NullPointerException.class, () -> provider.factory.createState(null));
    }

    @Test
    public void prefsStateAndRegistryKeepTheirValues() throws Exception {
        StringPref pref = new StringPref(prefs, "user");
        assertNull(pref.get());
        pref.set("u1");
        assertEquals("u1", pref.get());
        pref.clear();
        assertNull(pref.get());

        StateStore store = new StateStore(prefs);
        StateTracker tracker = new StateTracker();
        tracker.editor = store.edit();
        tracker.pendingEditor = store.edit();
        tracker.pendingEditor.values.put("done", true);
        tracker.raiseState(2);
        // Raising to a lower state after 2 leaves 2 stored.
        tracker.raiseState(1);
        assertEquals(2, prefs.getInt("state", 0));
        tracker.raiseState(4);
        // Commits the pending editor's values, such as done, to prefs and clears pendingEditor.
        tracker.markComplete();
        assertEquals(22, prefs.getInt("state", 0));
        assertTrue(prefs.getBoolean("done", false));
        assertNull(tracker.pendingEditor);

        SlotCache cache = new SlotCache();
        Registry registry = new Registry(cache);
        URL url = new URL("https://cdn.example/a.png");
        registry.put(url, "v1");
        // A new but equal URL maps to the same slot, so v2 replaces v1.
        registry.put(new URL("https://cdn.example/a.png"), "v2");
        assertEquals("v2", cache.slotFor(url, false).value);
    }

    @Test
    public void smallHelpersDoTheirWork() throws IOException {
        // Hands out at most one byte per read and never skips, so the wrapper has to loop.
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5})) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }

            @Override
            public long skip(long n) {
                return 0;
            }
        };
        CompleteInputStream in = new CompleteInputStream(trickle);
        byte[] three = new byte[3];
        // Three one-byte reads fill the buffer with 1, 2, 3.
        assertEquals(3, in.read(three));
        assertArrayEquals(new byte[] {1, 2, 3}, three);
        // Skips byte 4 even though the inner skip returns 0.
        assertEquals(1, in.skip(1));
        // Only byte 5 is left, so 1 is returned.
        assertEquals(1, in.read(three, 0, 3));

        List<String> source = new ArrayList<>(List.of("a", "b"));
        // Makes a copy, so adding c to the source afterwards leaves it unchanged.
        ImmutableList<String> copy = new ImmutableList<>(source);
        source.add("c");
        assertEquals(List.of("a", "b"), copy);
        assertThrows(UnsupportedOperationException.class, () -> copy.add("d"));

        List<Map.Entry<String, Long>> entries = new ArrayList<>(Map.of("x", 30L, "y", 10L).entrySet());
        // Sorts by value ascending, putting y with 10 before x with 30.
        entries.sort(new EntryValueComparator());
        assertEquals("y", entries.get(0).getKey());

        Segment head = new Segment();
        // A lone segment links to itself in both directions.
        head.next = head.prev = head;
        head.limit = 10;
        Segment tail = new Segment();
        head.push(tail);
        // Moves 4 bytes, so head's read position reaches 4 and tail's limit becomes 4.
        head.writeTo(tail, 4);
        assertEquals("4 4", head.pos + " " + tail.limit);
        assertThrows(IllegalArgumentException.class, () -> tail.writeTo(new Segment(head), 1));
        // Popping tail unlinks it and returns the next segment, head; head alone pops to null.
        assertSame(head, tail.pop());
        assertNull(head.pop());
    }
}
