// Stand-in for Firebase platform-info's UserAgentPublisher
package versioning;

public interface UserAgentPublisher {
    String getVersionInfo();
}
