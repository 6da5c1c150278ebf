/*
 * Base for API tasks. run only calls prepare on the params and returns null, and baseParams builds
 * the fields shared by every request.
 */
package app.ad;

import java.util.LinkedHashMap;

public abstract class ApiTask<Result> extends SdkBase {

    @Override
    public Object run(TaskParams params) {
        params.prepare();
        return null;
    }

    /**
     * The map keeps insertion order, so sdk_ver comes first, then api_key, then debug, which is
     * added only when DebugConfig is enabled.
     */
    public LinkedHashMap baseParams() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("sdk_ver", SdkConfig.instance.sdkVersion + "/Android");
        params.put("api_key", SdkConfig.instance.apiKey);
        if (common.DebugConfig.enabled) params.put("debug", Boolean.TRUE);

        return params;
    }
}
