/*
 * Tests HttpPoster and StreamJsonReader against a loopback HttpServer. A PingTask posts ApiTask's
 * base parameters as JSON to a path below the base URL. The server echoes its status in a JSON
 * reply that comes back as a map, and the handler logs method, URI, headers and body into seen for
 * exact comparison. Static SdkConfig and DebugConfig state is set per test and reset after each
 * one. The reader test walks a document name by name, then checks duplicate keys and raw JSON
 * output.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHttpTest {
    private HttpServer server;
    /**
     * Volatile because it is set on the test thread and read on the server's thread.
     */
    private volatile int status = 200;
    /**
     * Guarded by its own lock, as the server thread appends while the test thread reads after the
     * call returns.
     */
    private final StringBuilder seen = new StringBuilder();
    /**
     * Set by PingTask, so the URI the request resolved to can be checked.
     */
    static URI lastUri;

    /** The SDK's request form: ApiTask's base parameters posted to a path, the JSON reply read back as a map. */
    static final class PingTask extends ApiTask<Map<String, Object>> implements ApiRequest {
        @Override
        public String path() {
            return "v1/ping";
        }

        @Override
        public Object parseResponse(URI uri, InputStream body) {
            lastUri = uri;
            return new StreamJsonReader(new InputStreamReader(body, StandardCharsets.UTF_8)).readMap();
        }
    }

    @After
    public void tearDown() {
        // The server is null when a test never started one.
        if (server != null) server.stop(0);
        // Static config must not leak into the next test.
        SdkConfig.instance = null;
        common.DebugConfig.enabled = false;
    }

    private URL startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (seen) {
                // Header values print as lists, hence the brackets in the expected text.
                seen.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI()).append('\n')
                        .append(exchange.getRequestHeaders().get("User-Agent")).append(exchange.getRequestHeaders().get("Accept"))
                        .append(exchange.getRequestHeaders().get("Content-Type")).append('\n')
                        .append(new String(body, StandardCharsets.UTF_8));
            }
            // Echoes the status in the body, so the parsed reply shows which status was sent.
            byte[] reply = ("{\"status\":" + status + ",\"ok\":true}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The trailing slash lets v1/ping resolve to /api/v1/ping instead of replacing api.
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    @Test
    public void postSendsBaseParamsAsJsonAndParsesTheReply() throws IOException {
        SdkConfig.instance = new SdkConfig("13.1.0", "key-1");
        // Adds "debug":true to the posted parameters.
        common.DebugConfig.enabled = true;
        URL base = startServer();
        Map<?, ?> reply = (Map<?, ?>) new HttpPoster("agent/1", base).post(new PingTask());

        // sdk_ver gets "/Android" appended, and its slash is written escaped with a backslash.
        assertEquals("POST /api/v1/ping\n[agent/1][application/json][application/json; charset=utf-8]\n"
                + "{\"sdk_ver\":\"13.1.0\\/Android\",\"api_key\":\"key-1\",\"debug\":true}", seen.toString());
        // Compared against a LazyNumber built from the same digits.
        assertEquals(new LazyNumber("200"), reply.get("status"));
        assertEquals(Boolean.TRUE, reply.get("ok"));
        assertEquals(new URL(base, "v1/ping").toString(), lastUri.toString());
    }

    @Test
    public void conflictIsParsedAndOtherStatusesFail() throws IOException {
        SdkConfig.instance = new SdkConfig("13.1.0", "key-1");
        HttpPoster poster = new HttpPoster("agent/1", startServer());
        // A 409 is still read as a reply. DebugConfig is off here, so no debug field is sent.
        status = 409;
        assertEquals(new LazyNumber("409"), ((Map<?, ?>) poster.post(new PingTask())).get("status"));
        assertTrue(seen.toString().endsWith("{\"sdk_ver\":\"13.1.0\\/Android\",\"api_key\":\"key-1\"}"));
        status = 500;
        IOException failure = assertThrows(IOException.class, () -> poster.post(new PingTask()));
        assertEquals("Unexpected status code: 500", failure.getMessage());
    }

    @Test
    public void readerBuildsPlainValues() throws IOException {
        StreamJsonReader reader = new StreamJsonReader(new StringReader(
                "{\"a\":[1,true,null,\"s\"],\"b\":{\"c\":2.5},\"a\":3,\"u\":\"img/x.png\",\"n\":null,\"list\":[\"p\",\"q\"]}"));
        // BASE_URI is what readUrl resolves relative strings against.
        reader.tags = new HashMap<>();
        reader.tags.put("BASE_URI", URI.create("https://cdn.example/ads/"));
        reader.expectToken(3);
        assertEquals("a", reader.nextName());
        Object list = reader.readValue();
        // Arrays become a LinkedList holding LazyNumber, Boolean, null and String.
        assertTrue(list instanceof LinkedList);
        assertEquals(Arrays.asList(new LazyNumber("1"), true, null, "s"), list);
        assertEquals("b", reader.nextName());
        assertEquals("{c=2.5}", reader.readMap().toString());
        // A repeated name is read again in stream order.
        assertEquals("a", reader.nextName());
        assertEquals(3, ((Number) reader.readValue()).intValue());
        assertEquals("u", reader.nextName());
        // img/x.png is resolved against BASE_URI.
        assertEquals("https://cdn.example/ads/img/x.png", reader.readUrl().toString());
        assertEquals("n", reader.nextName());
        assertNull(reader.readStringOrNull());
        // A name where a value belongs is refused.
        IllegalStateException wrong = assertThrows(IllegalStateException.class, reader::readValue);
        assertEquals("Expected a value but was NAME", wrong.getMessage());
        // The failed read left the name in place, so this call consumes list.
        reader.nextName();
        ArrayList<Object> items = new ArrayList<>();
        // Applies the element function to each value, so p and q become P and Q.
        reader.readArrayInto(items, r -> ((StreamJsonReader) r).nextString().toUpperCase());
        assertEquals(Arrays.asList("P", "Q"), items);
        reader.expectToken(4);

        StreamJsonReader duplicate = new StreamJsonReader(new StringReader("{\"k\":1,\"j\":2,\"k\":3}"));
        // The later k replaces 1 with 3.
        assertEquals("{k=3, j=2}", duplicate.readMap().toString());

        StringWriter out = new StringWriter();
        // Writes the stored text as is, spacing included.
        new RawJsonString("[1, {\"x\": null}]").writeTo(out);
        assertEquals("[1, {\"x\": null}]", out.toString());
        // Two instances built from the same text are equal.
        assertEquals(new RawJsonString("1"), new RawJsonString("1"));
    }
}
