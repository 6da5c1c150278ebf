// Stand-in for the SDK's ad listener
package app.ad;

public interface AdListener {
    void onAdClicked();
}
