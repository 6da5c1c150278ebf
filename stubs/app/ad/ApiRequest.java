// Stand-in for the SDK's API request contract used by HttpPoster
package app.ad;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Map;

public interface ApiRequest {
    String path();

    Map baseParams();

    Object parseResponse(URI uri, InputStream body) throws IOException;
}
