// Stand-in for the SDK's HTTP body writer
package app.ad;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

public final class HttpUtil {
    public static void writeBody(HttpURLConnection conn, String contentType, String body, Charset charset) throws IOException {
        byte[] bytes = body.getBytes(charset);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(bytes);
        }
    }
}
