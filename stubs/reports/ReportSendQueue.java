// Stand-in for Crashlytics' ReportQueue (renamed): the transport it sends reports through
package reports;

import player.VideoPlayerHolder;
import transport.EventTransport;

public final class ReportSendQueue {
    public final EventTransport<VideoPlayerHolder> transport;

    public ReportSendQueue(EventTransport<VideoPlayerHolder> transport) {
        this.transport = transport;
    }
}
