// Stand-in for the SDK's listener wrapper that forwards to an optional delegate
package app.ad;

public final class AdListenerWrapper implements AdListener {
    public final AdListener delegate;

    public AdListenerWrapper(AdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdClicked() {
        if (delegate != null) delegate.onAdClicked();
    }
}
