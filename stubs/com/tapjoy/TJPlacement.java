// Stand-in for the Tapjoy SDK's placement, as this SDK build constructs it
package com.tapjoy;

import sdk.PlacementListener;
import sdk.TapjoyConfig;

public class TJPlacement {
    public final TapjoyConfig config;
    public final PlacementListener listener;

    public TJPlacement(TapjoyConfig config, PlacementListener listener) {
        this.config = config;
        this.listener = listener;
    }
}
