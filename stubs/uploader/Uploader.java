// Stand-in for Google datatransport's Uploader
package uploader;

import delivery.DeliveryContext;

public interface Uploader {
    void upload(DeliveryContext context, int attemptNumber);
}
