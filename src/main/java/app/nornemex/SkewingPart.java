/*
 * Adds a back-and-forth vertical shear to a BgPartRotating. resetMatrix applies the parent's
 * transform, then pre-skews in image space about (0, spriteYOffset). advance moves skew by
 * skewSpeed times frameTicksPerFrame times 0.25, and bounces it when it passes maxSkew in either
 * direction.
 */
package app.nornemex;

import android.graphics.Bitmap;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPartRotating;

// Rotates and skews back and forth.
public final class SkewingPart extends BgPartRotating {

    public final double maxSkew;
    public double skewSpeed;
    public double skew;

    public SkewingPart(double x, double y, double angle, double spriteXOffset,
                double spriteYOffset, double spinSpeed,
                double maxSkew, double skewSpeed, int spinFactor,
                Bitmap bitmap, OrnmntlScene scene){
        super(scene, x, y, bitmap, angle, spriteXOffset, spriteYOffset, spinFactor, spinSpeed);
        // Both values are divided by the bitmap's height: maxSkew 50 on a 100 px tall bitmap
        // becomes a shear factor of 0.5.
        this.maxSkew = maxSkew / bitmap.getHeight();
        this.skewSpeed = skewSpeed / bitmap.getHeight();
    }

    public SkewingPart(OrnmntlScene scene, double x, double y, Bitmap bitmap,
                double angle, double spriteXOffset,
                double spriteYOffset, int spinFactor, double spinSpeed, double orbitSpeed,
                int orbitFactor, double orbitCenterX, double orbitCenterY,
                double maxSkew, double skewSpeed, double orbitAngle){
        super(scene, x, y, bitmap, angle, spriteXOffset,
                spriteYOffset, spinFactor,
                spinSpeed, orbitSpeed, orbitFactor,
                orbitCenterX, orbitCenterY, orbitAngle);
        this.maxSkew = maxSkew / bitmap.getHeight();
        this.skewSpeed = skewSpeed / bitmap.getHeight();
        skew = 0;
    }

    @Override
    public final void resetMatrix() {
        super.resetMatrix();
        // With a horizontal skew of 0, each point moves vertically by skew times its x distance
        // from the pivot line x = 0.
        matrix.preSkew(0, (float)skew, 0, (float)spriteYOffset);
    }

    @Override
    public final void advance() {
        super.advance();
        skew += skewSpeed * scene.frameTicksPerFrame * 0.25;
        if (Math.abs(skew) > maxSkew){
            // Clamping with skewSpeed's sign puts skew on the bound it was heading toward before
            // the reversal.
            skew = maxSkew * Math.signum(skewSpeed);
            skewSpeed = -skewSpeed; // Bounce away
        }
    }
}
