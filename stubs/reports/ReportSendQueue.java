// Stand-in for Crashlytics' ReportQueue (renamed): the transport it sends reports through
package reports;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import transport.EventTransport;

public final class ReportSendQueue {
    public final EventTransport<CrashlyticsReport> transport;

    public ReportSendQueue(EventTransport<CrashlyticsReport> transport) {
        this.transport = transport;
    }
}
