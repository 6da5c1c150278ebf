/*
 * Moves a sprite-cycling part along a fixed angle and wraps it around a rectangular region given
 * by min and max bounds. advance moves the part by its speed, and once the part has fully left one
 * side it jumps by the region's width or height, with the other coordinate shifted so it stays on
 * the same line of motion. draw paints the part and, while it overlaps an edge, a second copy at
 * the matching spot on the opposite edge, so the wrap looks seamless. advanceMode 0 uses the
 * parent's timed frame cycling, while advanceMode 1 steps one frame per wrap and shows the next
 * frame in the wrapped copy.
 */
package com.drareza.ornmntl.bgparts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.Keep;

import com.drareza.ornmntl.OrnmntlScene;

public class BgPartMovingCycled extends BgPartSpritesCycler {
    @Keep
    public double speedX, speedY;
    public final int minX;
    public final int minY;
    public final int maxX;
    public final int maxY;
    public final int rangeX;
    public final int rangeY;
    public final int angle;

    public BgPartMovingCycled(OrnmntlScene scene, double x, double y, Bitmap bitmap, double xOfs, double yOfs, int angle, double speed,
                              int minX, int minY, int maxX, int maxY, boolean flipX, boolean flipY,
                              Bitmap[] spriteFrames, double[] spritesXOfs, double[] spritesYOfs,
                              int advanceMode, int frameDelay, int animationDuration, boolean blending) {
        super(scene, x, y, bitmap, xOfs, yOfs, spriteFrames, spritesXOfs, spritesYOfs);
        this.angle = angle;
        // Speed is scaled by frameTicksPerFrame * 0.25 in advance, so each step is
        // speed * cos(angle) * ticks * 0.25. With speed 2, angle 0 and ticks 4, that is 2 per
        // step; with ticks 8 it is 4. Sine is negated so that 90 degrees moves up the screen.
        this.speedX = Math.cos(Math.toRadians(this.angle)) * speed;
        this.speedY = Math.sin(Math.toRadians(this.angle)) * -speed;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        // The width and height of the region are the distances a wrap moves the part along each
        // axis.
        this.rangeX = maxX - minX;
        this.rangeY = maxY - minY;
        if (flipX) image_xscale = -image_xscale;
        if (flipY) image_yscale = -image_yscale;
        this.advanceMode = advanceMode;
        // Timing fields are set only for advanceMode 0; mode 1 relies on wraps instead of frame
        // delay.
        if (advanceMode == 0) {
            this.frameInterval = frameDelay;
            this.animationDuration = animationDuration;
            this.blending = blending;
            nextSprite = this.bitmap;
        }
    }
    /**
     * The parent draws first, and then, if the part is visible, at most one extra copy per axis is
     * drawn when its bounds touch a limit.
     */
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        resetMatrix();
        super.draw(canvas, paint);
        if (alpha == 0) return;
        resetMatrix();
        updateBounds();
        if (speedX != 0) {
            if ((bounds.left + xShift) <= minX)
            {
                double oldY = y;
                x += rangeX;
                // rangeX / (1 / tan(angle)) equals rangeX * tan(angle); with rangeX 100 and angle
                // 45, the copy sits at x + 100 and y - 100, on the same diagonal. At angle 0, 1 /
                // tan is infinite and the y shift is 0.
                y -= rangeX / (1 / Math.tan(Math.toRadians(angle)));
                drawWrapped(canvas, paint);
                // x and y are restored so the temporary offset does not change the real position.
                x -= rangeX;
                y = oldY;
            }
            else if ((bounds.right + xShift) >= maxX)
            {
                double oldY = y;
                x -= rangeX;
                y += rangeX / (1 / Math.tan(Math.toRadians(angle)));
                drawWrapped(canvas, paint);
                x += rangeX;
                y = oldY;
            }
        }
        if (speedY != 0) {
            if ((bounds.top + yShift) <= minY)
            {
                double oldX = x;
                y += rangeY;
                // Vertical wraps shift x by rangeY / tan(angle) for the same line-of-motion
                // reason; this branch needs speedY to be nonzero, which excludes angle 0.
                x -= rangeY / Math.tan(Math.toRadians(angle));
                drawWrapped(canvas, paint);
                y -= rangeY;
                x = oldX;
            }
            else if ((bounds.bottom + yShift) >= maxY)
            {
                double oldX = x;
                y -= rangeY;
                x += rangeY / Math.tan(Math.toRadians(angle));
                drawWrapped(canvas, paint);
                y += rangeY;
                x = oldX;
            }
        }
    }
    /**
     * The position is moved first and the bounds recomputed before the wrap tests, so a wrap is
     * checked against the new position.
     */
    @Override
    public final void advance() {
        x += speedX * scene.frameTicksPerFrame * 0.25;
        y += speedY * scene.frameTicksPerFrame * 0.25;
        resetMatrix();
        updateBounds();
        boolean bounced = false;
        if (speedX > 0) {
            // A wrap happens only once the part is completely past the far limit (left edge beyond
            // maxX), whereas draw adds its copy as soon as an edge touches a limit.
            if ((bounds.left + xShift) > maxX) {
                x -= rangeX;
                y += rangeX / (1 / Math.tan(Math.toRadians(angle)));
                bounced = true;
            }
        }
        else if (speedX < 0) {
            if ((bounds.right + xShift) < minX) {
                x += rangeX;
                y -= rangeX / (1 / Math.tan(Math.toRadians(angle)));
                bounced = true;
            }
        }
        if (speedY > 0) {
            if ((bounds.top + yShift) > maxY)
            {
                y -= rangeY;
                x += rangeY / Math.tan(Math.toRadians(angle));
                bounced = true;
            }
        }
        else if (speedY < 0) {
            if ((bounds.bottom + yShift) < minY)
            {
                y += rangeY;
                x -= rangeY / Math.tan(Math.toRadians(angle));
                bounced = true;
            }
        }
        // In mode 1 the frame changes only on a step that wrapped, so the part shows a new frame
        // each time it re-enters.
        if (sprites != null || textFrames != null) {
            switch (advanceMode) {
                case 0 -> super.advance();
                case 1 -> {
                    if (bounced) {
                        nextFrame();
                        switch (mode) {
                            case 0 -> bitmap = sprites[frameIndex];
                            case 1 -> text = textFrames[frameIndex].split("\n");
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the part at its current (wrapped) position; in advance mode 1 the copy shows the next frame.
     */
    public final void drawWrapped(Canvas canvas, Paint paint) {
        // For mode 1 the copy temporarily shows frame frameIndex + 1 (modulo the frame count),
        // which is the frame advance switches to after the wrap. The current frame is then
        // restored.
        if (advanceMode == 1 && (sprites != null || textFrames != null)) {
            switch (this.mode) {
                case 0 -> this.bitmap = sprites[(this.frameIndex + 1) % sprites.length];
                case 1 -> text = textFrames[(this.frameIndex + 1) % textFrames.length].split("\n");
            }
            resetMatrix();
            if (isOnScreen()) super.draw(canvas, paint);
            switch (mode) {
                case 0 -> this.bitmap = sprites[frameIndex];
                case 1 -> text = textFrames[frameIndex].split("\n");
            }
        } else {
            resetMatrix();
            if (isOnScreen()) super.draw(canvas, paint);
        }
    }
}
