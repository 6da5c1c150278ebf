/*
 * Pulses the scale between minScale and maxScale, while BgPartRotating's advance handles any spin.
 * Each advance changes the scale by scaleSpeed times frameTicksPerFrame times 0.25. On reaching a
 * bound, the scale is clamped to it and the speed's sign is reversed.
 */
package app.nornemex;

import android.graphics.Bitmap;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPartRotating;

// Grows and shrinks back and forth between two scales.
@Deprecated
public final class ScalingPart extends BgPartRotating {

    public final double minScale;
    public final double maxScale;
    public double scaleSpeed;

    public ScalingPart(OrnmntlScene scene, double x, double y, Bitmap bitmap,
                       double spriteXOffset, double spriteYOffset, double minScale,
                       double maxScale, double scaleSpeed, double scale,
                       double spinSpeed, int spinFactor) {
        // Delegates to the plain constructor, then adds the spin settings.
        this(scene, x, y, bitmap, spriteXOffset, spriteYOffset, minScale, maxScale, scaleSpeed,
             scale);
        this.spinSpeed = spinSpeed;
        this.spinFactor = spinFactor;
    }

    public ScalingPart(OrnmntlScene scene, double x, double y, Bitmap bitmap,
                        double spriteXOffset, double spriteYOffset, double min, double max,
                        double speed, double start) {
        super(scene);
        this.x = x;
        this.y = y;

        this.bitmap = bitmap;

        this.spriteXOffset = spriteXOffset;
        this.spriteYOffset = spriteYOffset;

        minScale = min;
        maxScale = max;
        scaleSpeed = speed;
        scale = start;
        // A start outside the range is mirrored back inside and set to shrink first. With min 0.5,
        // start 0.2 gives 0.8; with max 2, start 2.5 gives 1.5.
        if (start < min){
            scale = min - start + min;
            scaleSpeed = -speed;
        }else if (start > max){
            scale = max - (start - max);
            scaleSpeed = -speed;
        }
    }

    @Override
    public final void advance() {
        super.advance();
        scale += scaleSpeed * scene.frameTicksPerFrame * 0.25;
        // The sign of scaleSpeed decides which bound is tested.
        if (scaleSpeed > 0) {
            if (scale >= maxScale){
                scale = maxScale;
                scaleSpeed = -scaleSpeed;
            }
        } else if (scale <= minScale){
            scale = minScale;
            scaleSpeed = -scaleSpeed;
        }
    }
}
