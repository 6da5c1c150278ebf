// Stand-in for an unidentified SDK's component with a start call
package sdk;

public interface SdkComponent {
    void start();
}
