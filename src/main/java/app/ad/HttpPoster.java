/*
 * Sends an ApiRequest as a JSON POST and gives the response stream to the request to parse. The
 * URL is the request path resolved against baseUrl, and the body is the JSON-encoded baseParams.
 * Only status 200, 201 and 409 are accepted; any other status throws IOException before the body
 * is read.
 */
package app.ad;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpPoster {
    public final String userAgent;
    public final URL baseUrl;

    public HttpPoster(String userAgent, URL baseUrl) {
        this.userAgent = userAgent;
        this.baseUrl = baseUrl;
    }

    public final Object post(ApiRequest request) throws IOException {
        URL url;
        HttpURLConnection conn;
        InputStream is;
        Object result;

        String path = request.path();
        // Standard relative resolution: a path starting with a slash replaces the whole base path,
        // otherwise it replaces the base's last segment.
        url = new URL(this.baseUrl, path);
        conn = (HttpURLConnection) url.openConnection();

        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", userAgent);
        // Extra headers are collected in an ordered map and applied in a loop; the map holds only
        // Accept.
        Map map = new LinkedHashMap();
        map.put("Accept", "application/json");

        for (Object entryObj : map.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            conn.setRequestProperty((String) key, value.toString());
        }

        HttpUtil.writeBody(conn, "application/json; charset=utf-8", Json.encode(request.baseParams()), Charset.forName("UTF-8"));
        conn.connect();

        int status = conn.getResponseCode();

        // Accepted codes break out of the labeled block and skip the throw; every other code falls
        // through to it.
        en:  {
            switch (status) {
                case 200:
                    // fall through
                case 201:
                    // fall through
                case 409:
                    break en;
            }
            throw new IOException("Unexpected status code: " + status);
        }

        // A 409 reply body is only readable through the error stream.
        is = status == 409 ? conn.getErrorStream() : conn.getInputStream();
        URI uri = null;
        try {
            try {
                // The connection's URL is passed to the parser, or null if it cannot be converted
                // to a URI.
                uri = conn.getURL().toURI();
            } catch (URISyntaxException ignored) {
            }

            result = request.parseResponse(uri, is);

        } finally {
            // The stream is closed even when parsing throws.
            is.close();
        }

        return result;
    }

}
