// Stand-in for Google datatransport's Uploader
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

public interface Uploader {
    void logAndUpdateState(TransportContext transportContext, int attemptNumber);
}
