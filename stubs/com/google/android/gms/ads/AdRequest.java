// Stand-in for the Google Mobile Ads SDK's AdRequest (no targeting is set by the app)
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
