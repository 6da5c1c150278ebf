/*
 * Tests Connector.Monitor against a local HttpServer that answers /connect with scripted statuses.
 * A failed attempt moves the monitor to BACKOFF and a connectivity broadcast makes it retry. An
 * empty key ends the loop without any request. Events from the server and the listeners go into
 * one list so the whole order is checked, and each listener hears only outcomes that come after it
 * was added.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the server thread and the loop thread append to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Gives the status for the n-th request; once past the end, the last status repeats.
     */
    private int[] statuses = {200};

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Connector.Monitor monitor() throws IOException {
        // Binds loopback on port 0, so the system picks a free port, which the monitor URL then
        // uses.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/connect", exchange -> {
            int status = statuses[Math.min(requests.getAndIncrement(), statuses.length - 1)];
            // Logs the query, where the key "sdk key" arrives form-encoded as sdk_key=sdk+key.
            events.add(exchange.getRequestURI().getQuery() + "->" + status);
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return new Connector.Monitor("http://127.0.0.1:" + server.getAddress().getPort() + "/connect");
    }

    private common.ResultCallback listener(String name) {
        return new common.ResultCallback() {
            public void onSuccess() { events.add(name + " success"); }
            public void onFailure() { events.add(name + " failure"); }
        };
    }

    /**
     * Polls every 5 ms and fails the test with an AssertionError after 5 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    @Test
    public void failedAttemptBacksOffAndConnectivityChangeRetries() throws Exception {
        statuses = new int[] {503, 200};
        Connector.Monitor monitor = monitor();
        monitor.currentTarget = monitor.new Target(context, "sdk key", new Hashtable<>());
        monitor.listeners.add(listener("first"));
        // A FALSE status starts the loop thread through the observer.
        ConnectionStatus.observable.addObserver(new ConnectivityObserver(monitor));
        ConnectionStatus.observable.publish(false);

        await(() -> monitor.state == ConnectionMonitor.State.BACKOFF);
        // After one failure the retry delay is 4000 ms; after the later success it is back to
        // 1000.
        assertEquals(4000, monitor.retryDelay);
        // Added after the first failure, so it hears only the next outcome, and first hears no
        // success.
        monitor.listeners.add(listener("second"));
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Delivers the broadcast to receivers registered on the main looper.
        ShadowLooper.idleMainLooper();

        // Done once the loop has cleared itself and both requests and both outcomes are logged.
        await(() -> monitor.loop == null && events.size() == 4);
        assertEquals(List.of("sdk_key=sdk+key->503", "first failure", "sdk_key=sdk+key->200", "second success"), events);
        assertEquals(ConnectionMonitor.State.SENT, monitor.state);
        assertEquals(1000, monitor.retryDelay);
    }

    @Test
    public void refusedAttemptEndsTheLoopAndSendCallbackReports() throws Exception {
        Connector.Monitor monitor = monitor();
        // With an empty key, no request reaches the server and the listener hears failure.
        monitor.pendingTarget = monitor.new Target(context, "", new Hashtable<>());
        monitor.listeners.add(listener("refused"));
        // Runs the loop on a plain thread here, without the observer, and the test joins that
        // thread.
        monitor.loop = monitor.new ConnectionLoop();
        Thread thread = new Thread(monitor.loop);
        thread.start();
        thread.join(5000);
        assertEquals(List.of("refused failure"), events);
        assertEquals(ConnectionMonitor.State.INITIALIZING, monitor.state);
        assertNull(monitor.loop);

        monitor.listeners.add(listener("direct"));
        // connect runs synchronously and reports through SendCallback. The 200 reply and the
        // success are logged before it returns, and the refused listener is not told again.
        assertTrue(monitor.connect(context, "k", null, new SendCallback(monitor)));
        assertEquals(List.of("refused failure", "sdk_key=k->200", "direct success"), events);
        assertEquals(ConnectionMonitor.State.SENT, monitor.state);
    }
}
