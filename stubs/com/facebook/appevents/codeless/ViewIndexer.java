// Stand-in for Facebook codeless' ViewIndexer: its indexing timer and previous digest
package com.facebook.appevents.codeless;

import java.util.Timer;

public final class ViewIndexer {
    public static final String TAG = "ViewIndexer";
    public Timer indexingTimer;
    public String previousDigest;
}
