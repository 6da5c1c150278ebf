// Stand-in for the SDK's in-app interstitial controller: shows an AdLayout in a TransparentDialog and holds what its clicks report to
package app.ad;

import android.app.Activity;
import android.content.res.Configuration;

public final class InterstitialController {
    public final AdContent content;
    public final String placement;
    public final AdListener adListener;
    public final ClickTracker tracker;
    public final ActionHandler actionHandler;
    public TransparentDialog dialog;
    public boolean toggled;
    public boolean clicked;

    public InterstitialController(AdContent content, String placement, AdListener adListener, ClickTracker tracker, ActionHandler actionHandler) {
        this.content = content;
        this.placement = placement;
        this.adListener = adListener;
        this.tracker = tracker;
        this.actionHandler = actionHandler;
    }

    public AdLayout show(Activity activity, AreaCallback callback) {
        dialog = new TransparentDialog(activity);
        AdLayout layout = new AdLayout(activity, content, new LayoutClickHandler(this, activity, callback));
        layout.setLandscape(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        dialog.setContentView(layout);
        dialog.show();
        return layout;
    }

    public interface ClickTracker {
        void trackClick(Object params, String trackingId);
    }

    public interface ActionHandler {
        void handle(Activity activity, String action, String actionData);
    }

    public interface AreaCallback {
        void onAreaClicked(String placement, String result);
    }

    public static final class LayoutClickHandler implements AdLayout.ClickHandler {
        public final InterstitialController controller;
        public final Activity activity;
        public final AreaCallback callback;

        public LayoutClickHandler(InterstitialController controller, Activity activity, AreaCallback callback) {
            this.controller = controller;
            this.activity = activity;
            this.callback = callback;
        }
    }
}
