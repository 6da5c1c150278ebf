// Stand-in for the SDK's interstitial assets, positions in 320x480 design units
package app.ad;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Map;

public final class AdContent {
    public Image portraitBackground;
    public Image portraitContent;
    public Image landscapeBackground;
    public Image landscapeContent;
    public Image closeImage;
    public Point closeOffset = new Point();
    public ToggleConfig toggleConfig;
    public final ArrayList<ClickArea> portraitAreas = new ArrayList<>();
    public final ArrayList<ClickArea> landscapeAreas = new ArrayList<>();
    public Map<String, Object> params;

    public static final class Image {
        public final Bitmap bitmap;

        public Image(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public static final class ToggleConfig {
        public Image image;
        public Point portraitPosition;
        public Point landscapePosition;
    }
}
