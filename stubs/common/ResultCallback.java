// Stand-in for the SDK's connect result listener
package common;

public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
