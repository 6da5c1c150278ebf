/*
 * Wallpaper settings record read from and written to JSON using matching key names. parse fills a
 * new instance, and toString writes the current fields under the same keys.
 */
package wallpaper;

import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperInfo2 {
    public String wpId;
    public String nextWpId = "";
    public long endTime = Long.MAX_VALUE;
    public long timeLimit = -1L;
    public String paidType;
    public int autochange = 0;
    public int maxDownloadSize = -1;
    public String userType;
    public int setCounted = 0;

    public static WallpaperInfo2 parse(String jsonString) throws JSONException {
        WallpaperInfo2 info = new WallpaperInfo2();
        JSONObject jsonObject = new JSONObject(jsonString);
        // wpId, wpPaidType and userType are required: getString throws JSONException when any of
        // them is missing.
        info.wpId = jsonObject.getString("wpId");
        // A missing nextWpId becomes an empty string.
        info.nextWpId = jsonObject.optString("nextWpId");
        info.paidType = jsonObject.getString("wpPaidType");
        info.userType = jsonObject.getString("userType");
        // When these keys are absent, time limit and end time take their field defaults, -1 and
        // Long.MAX_VALUE.
        info.timeLimit = jsonObject.optLong("wpTimeLimit", -1L);
        info.endTime = jsonObject.optLong("wpEndTime", Long.MAX_VALUE);
        info.autochange = jsonObject.optInt("wpAutochange");
        // optInt without a default gives 0, so a missing wpMaxDownloadSize yields 0 rather than
        // the field default -1.
        info.maxDownloadSize = jsonObject.optInt("wpMaxDownloadSize");
        info.setCounted = jsonObject.optInt("wpSetCounted");
        return info;
    }

    @Override
    public final String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wpId", wpId)
                    .put("nextWpId", nextWpId)
                    .put("wpPaidType", paidType)
                    .put("userType", userType)
                    .put("wpTimeLimit", timeLimit)
                    .put("wpEndTime", endTime)
                    .put("wpAutochange", autochange)
                    .put("wpMaxDownloadSize", maxDownloadSize)
                    .put("wpSetCounted", setCounted);
        } catch (JSONException e) {
            // A put failure is only printed, and the object built so far is still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
