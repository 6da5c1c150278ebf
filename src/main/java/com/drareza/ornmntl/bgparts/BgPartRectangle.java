/*
 * Draws a filled axis-aligned rectangle between (x, y) and (x2, y2) in one color, with opacity
 * taken from alpha on every draw. An optional blending code can switch the paint to additive mode.
 */
package com.drareza.ornmntl.bgparts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.drareza.ornmntl.OrnmntlScene;

public class BgPartRectangle extends BgPart {
    @Keep
    public double x2, y2;
    public final Paint paint;
    public final RectF mappedRect = new RectF();
    public BgPartRectangle(@NonNull OrnmntlScene scene, float x1, float y1, float x2, float y2, int r, int g, int b, double
            alpha) {
        super(scene);
        this.x = x1;
        this.y = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.alpha = alpha;
        // The alpha channel is 255 * alpha rounded, so alpha 0.5 gives 128.
        int color = Color.argb((int) Math.round(255 * alpha), r, g, b);
        paint = new Paint();
        paint.setColor(color);
    }
    public BgPartRectangle(@NonNull OrnmntlScene scene, float x1, float y1, float x2, float y2, int r, int g, int b, double
            alpha, String blendingModeCode) {
        this(scene, x1, y1, x2, y2, r, g, b, alpha);
        // Codes other than bm_add keep the paint's default transfer mode.
        PorterDuffXfermode xfer = "bm_add".equals(blendingModeCode) ? new PorterDuffXfermode(PorterDuff.Mode.ADD) : null;
        paint.setXfermode(xfer);
    }
    @Override
    public final void resetMatrix() {
        // Only resets the matrix to identity, so the mapRect calls in draw leave the rectangle
        // unchanged unless something else sets the matrix.
        matrix.reset();
    }
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        if (alpha == 0) return;
        bounds = new RectF((float) (x + xShift), (float) (y + yShift), (float) (x2 + xShift), (float) (y2 + yShift));
        matrix.mapRect(bounds);
        // Drawing is skipped when the rectangle lies entirely off screen on any side.
        if (bounds.left >
                scene.screenWidth ||
                bounds.top >
                        scene.screenHeight ||
                bounds.right
                        < 0 ||
                bounds.bottom
                        < 0) return;
        // The paint passed in is ignored, and the rectangle's own paint is used so that its color
        // and transfer mode apply.
        paint = this.paint;
        // Alpha is reapplied on every draw so that actions changing alpha take effect on the next
        // frame.
        paint.setAlpha((int) Math.round(255 * alpha));
        matrix.mapRect(mappedRect, bounds);
        canvas.drawRect(mappedRect, paint);
    }
}
