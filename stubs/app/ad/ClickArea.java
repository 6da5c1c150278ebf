// Stand-in for the SDK's interstitial click area (bounds in design units)
package app.ad;

import android.graphics.Rect;

public final class ClickArea {
    public final Rect bounds;
    public String trackingId;
    public String url;
    public String action;
    public Object actionData;
    public String result;
    public boolean dismiss;

    public ClickArea(Rect bounds) {
        this.bounds = bounds;
    }
}
