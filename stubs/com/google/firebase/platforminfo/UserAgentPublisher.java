// Stand-in for Firebase platform-info's UserAgentPublisher
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
