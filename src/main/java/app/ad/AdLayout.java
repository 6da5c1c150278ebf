/*
 * Lays out a full-screen ad as stacked layers: a background image, a content image, a layer of
 * transparent tap areas, a close button and an optional toggle button. Every size is designed
 * against a 320x480 frame (480x320 in landscape) and multiplied by scale. onMeasure recomputes
 * scale from the available space on each pass, before RelativeLayout measures the children.
 * setLandscape picks the orientation's bitmaps and tap areas, and onMeasure sizes each area view
 * from the ClickArea held in its tag. onClick sends taps on the close button, toggle and areas to
 * the interstitial controller reached through the click handler.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public final class AdLayout extends RelativeLayout implements View.OnClickListener {
    public final View backgroundView;
    public final View contentView;
    public final FrameLayout areaLayout;
    public final ImageView closeButton;
    /**
     * Null unless the content's toggle config has an image and at least one orientation position;
     * every use checks for null.
     */
    public ToggleImageView toggleButton;
    /**
     * Pixels per design unit; stays 1.0 until the first measure pass.
     */
    public float scale = 1.0f;
    /**
     * Set by setLandscape; picks the 480x320 or 320x480 design frame in onMeasure.
     */
    public boolean landscape;
    public final AdContent content;
    public final ClickHandler clickHandler;

    /**
     * Declares no methods; onClick casts the stored handler to
     * InterstitialController.LayoutClickHandler, so any other implementation fails with
     * ClassCastException there.
     */
    public interface ClickHandler {
    }

    public AdLayout(Context context, AdContent content, InterstitialController.LayoutClickHandler clickHandler) {
        super(context);
        this.content = content;
        this.clickHandler = clickHandler;
        Context viewContext = getContext();
        this.backgroundView = new View(viewContext);
        // The id lets the close button align to this view's top-right corner.
        this.backgroundView.setId(1);
        // Sizes start at zero because onMeasure sets them on every pass. CENTER_IN_PARENT gives
        // the background, content and area layer one centre.
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(0, 0);
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.backgroundView, backgroundParams);
        this.contentView = new View(viewContext);
        // Given an id so the toggle button can be aligned to this view.
        this.contentView.setId(2);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(0, 0);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.contentView, contentParams);
        this.areaLayout = new FrameLayout(viewContext);
        RelativeLayout.LayoutParams areaParams = new RelativeLayout.LayoutParams(0, 0);
        areaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.areaLayout, areaParams);
        this.closeButton = new ImageView(viewContext);
        this.closeButton.setOnClickListener(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(0, 0);
        // Matching the background's right and top edges puts the close button in its top-right
        // corner; onMeasure then moves it by the scaled closeOffset as right and top margins.
        closeParams.addRule(RelativeLayout.ALIGN_RIGHT, this.backgroundView.getId());
        closeParams.addRule(RelativeLayout.ALIGN_TOP, this.backgroundView.getId());
        addView(this.closeButton, closeParams);
        boolean hideToggle = true;
        if (content.toggleConfig != null && (content.toggleConfig.image != null && (content.toggleConfig.landscapePosition != null || content.toggleConfig.portraitPosition != null))) {
            hideToggle = false;
        }
        if (!hideToggle) {
            this.toggleButton = new ToggleImageView(viewContext);
            this.toggleButton.setOnClickListener(this);
            RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(0, 0);
            toggleParams.addRule(RelativeLayout.ALIGN_LEFT, this.contentView.getId());
            toggleParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.contentView.getId());
            addView(this.toggleButton, toggleParams);
        }
        // closeImage is read without a null check, so content must always carry one.
        this.closeButton.setImageBitmap(this.content.closeImage.bitmap);
        if (!(this.toggleButton == null || this.content.toggleConfig == null || this.content.toggleConfig.image == null)) {
            this.toggleButton.setImageBitmap(this.content.toggleConfig.image.bitmap);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.landscape) {
            // Fits the design frame inside the space and keeps its aspect; e.g. portrait 640x1200
            // gives min(2.0, 2.5) = 2.0, a 640x960 background and a 580x896 content view.
            this.scale = Math.min(((float) width) / 480.0f, ((float) height) / 320.0f);
        } else {
            this.scale = Math.min(((float) width) / 320.0f, ((float) height) / 480.0f);
        }
        RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) this.backgroundView.getLayoutParams();
        backgroundParams.width = scaled(this.landscape ? 480 : 320);
        backgroundParams.height = scaled(this.landscape ? 320 : 480);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
        contentParams.width = scaled(this.landscape ? 448 : 290);
        contentParams.height = scaled(this.landscape ? 290 : 448);
        FrameLayout frameLayout = this.areaLayout;
        RelativeLayout.LayoutParams areaParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        // Matching the content view's size and centre makes area bounds relative to the content
        // image.
        areaParams.width = contentParams.width;
        areaParams.height = contentParams.height;
        for (int index = 0; index < frameLayout.getChildCount(); index++) {
            View child = frameLayout.getChildAt(index);
            FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) child.getLayoutParams();
            // Each child's tag is the ClickArea set in setLandscape; a child without one would
            // fail this cast.
            Rect rect = ((ClickArea) child.getTag()).bounds;
            childParams.width = scaled(rect.width());
            childParams.height = scaled(rect.height());
            // With TOP|LEFT gravity, these margins place the area at its scaled offset inside the
            // area layer.
            childParams.leftMargin = scaled(rect.left);
            childParams.topMargin = scaled(rect.top);
        }
        // scaled(0) is 0 at any scale, so both buttons get no padding and the margins below get no
        // padding correction.
        int padding = scaled(0);
        this.closeButton.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) this.closeButton.getLayoutParams();
        // The close button is 30 design units square, e.g. 60 pixels at scale 2.
        closeParams.height = scaled(30);
        closeParams.width = closeParams.height;
        closeParams.rightMargin = (-padding) + scaled(this.content.closeOffset.x);
        closeParams.topMargin = (-padding) + scaled(this.content.closeOffset.y);
        if (this.toggleButton != null) {
            // Base offsets in design units before the configured point is added; e.g. portrait at
            // scale 2 with point (10, 20) ends at left 30+20 = 50 and top 32+40 = 72.
            int left = scaled(this.landscape ? 16 : 15);
            int top = scaled(this.landscape ? 15 : 16);
            this.toggleButton.setPadding(padding, padding, padding, padding);
            RelativeLayout.LayoutParams toggleParams = (RelativeLayout.LayoutParams) this.toggleButton.getLayoutParams();
            toggleParams.height = scaled(26);
            toggleParams.width = toggleParams.height;
            Point point = null;
            if (this.content.toggleConfig != null) {
                // Prefer the position for the current orientation, falling back to the other one.
                if (this.landscape) {
                    point = this.content.toggleConfig.landscapePosition;
                    if (point == null) {
                        point = this.content.toggleConfig.portraitPosition;
                    }
                } else {
                    point = this.content.toggleConfig.portraitPosition;
                    if (point == null) {
                        point = this.content.toggleConfig.landscapePosition;
                    }
                }
                if (point != null) {
                    top += scaled(point.y);
                    left += scaled(point.x);
                }
            }
            toggleParams.leftMargin = left;
            toggleParams.topMargin = top;
        }
        // Runs after all params are updated so RelativeLayout measures the children at this pass's
        // sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public final int scaled(int value) {
        // Truncates toward zero, e.g. scale 1.5 and value 15 give 22.
        return (int) (this.scale * ((float) value));
    }

    public final void setLandscape(boolean landscape) {
        Bitmap backgroundBitmap;
        Bitmap contentBitmap;
        ArrayList<ClickArea> areas;
        // The chosen orientation's background, content and area list must be non-null; the other
        // orientation's are not read.
        this.landscape = landscape;
        if (landscape) {
            backgroundBitmap = this.content.landscapeBackground.bitmap;
            contentBitmap = this.content.landscapeContent.bitmap;
            areas = this.content.landscapeAreas;
        } else {
            backgroundBitmap = this.content.portraitBackground.bitmap;
            contentBitmap = this.content.portraitContent.bitmap;
            areas = this.content.portraitAreas;
        }
        this.backgroundView.setBackground(new BitmapDrawable(null, backgroundBitmap));
        this.contentView.setBackground(new BitmapDrawable(null, contentBitmap));
        FrameLayout frameLayout = this.areaLayout;
        // Clearing first keeps the previous orientation's areas from staying clickable.
        if (frameLayout.getChildCount() > 0) {
            frameLayout.removeAllViews();
        }
        Context context = getContext();
        for (ClickArea area : areas) {
            View view = new View(context);
            // The tag lets onMeasure size the view and onClick find its URL and action.
            view.setTag(area);
            view.setOnClickListener(this);
            // TOP|LEFT gravity places each area by its left and top margins from the area layer's
            // corner.
            frameLayout.addView(view, new FrameLayout.LayoutParams(0, 0, Gravity.TOP | Gravity.LEFT));
        }
    }

    @Override
    public final void onClick(View view) {
        // Close cancels the controller's dialog rather than dismissing it, so the dialog's cancel
        // listener runs.
        if (view == this.closeButton) {
            ((InterstitialController.LayoutClickHandler) this.clickHandler).controller.dialog.cancel();
        } else if (view != null && view == this.toggleButton) {
            ToggleImageView toggle = this.toggleButton;
            // Flips the check state, swaps the shown image and redraws; the controller's toggled
            // flag is flipped alongside, so the two match only if they start equal.
            toggle.checked = !toggle.checked;
            toggle.currentImage = toggle.checked ? toggle.checkedImage : toggle.uncheckedImage;
            toggle.invalidate();
            InterstitialController controller = ((InterstitialController.LayoutClickHandler) this.clickHandler).controller;
            controller.toggled = !controller.toggled;
        } else if (view.getTag() instanceof ClickArea) {
            ClickArea area = (ClickArea) view.getTag();
            InterstitialController.LayoutClickHandler handler = (InterstitialController.LayoutClickHandler) this.clickHandler;
            InterstitialController controller = handler.controller;
            AdListener adListener = controller.adListener;
            // The ad listener hears the click only when it is an AdListenerWrapper with a non-null
            // delegate.
            if (adListener instanceof AdListenerWrapper) {
                AdListener delegate = ((AdListenerWrapper) adListener).delegate;
                if (delegate != null) {
                    delegate.onAdClicked();
                }
            }
            // The click is tracked and the area's URL opened before any action runs.
            controller.tracker.trackClick(controller.content.params, area.trackingId);
            Activity activity = handler.activity;
            LinkOpener.open(activity, area.url);
            // TextUtils.isEmpty is true for null or "", so an area without an action skips the
            // handler and leaves clicked unchanged.
            if (!TextUtils.isEmpty(area.action)) {
                controller.actionHandler.handle(activity, area.action, com.vungle.warren.utility.e_2.jsonText(area.actionData));
                controller.clicked = true;
            }
            // Every area click reports its result to the callback, whether or not an action ran.
            handler.callback.onAreaClicked(controller.placement, area.result);
            // Dismissal comes last, so the listener, tracker, link and callback all see the click
            // first.
            if (area.dismiss) {
                controller.dialog.dismiss();
            }
        }
    }
}
