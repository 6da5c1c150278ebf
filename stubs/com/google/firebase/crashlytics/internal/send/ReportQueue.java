// Stand-in for Crashlytics' ReportQueue: the transport it sends reports through
package com.google.firebase.crashlytics.internal.send;

import com.google.android.datatransport.Transport;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public final class ReportQueue {
    public final Transport<CrashlyticsReport> transport;

    public ReportQueue(Transport<CrashlyticsReport> transport) {
        this.transport = transport;
    }
}
