/*
 * Spins a sprite by spinSpeed * spinFactor degrees per step and can also move it along a circle.
 * With orbiting on, each advance raises the orbit angle in radians and places the part on a circle
 * of radius orbitR. The circle is centered on orbitTarget's position when that is set, otherwise
 * on the fixed orbit center. Only the 14-argument constructor and create turn orbiting on.
 */
package com.drareza.ornmntl.bgparts;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.drareza.ornmntl.OrnmntlScene;

public class BgPartRotating extends BgPartStatic {
    @Keep
    public double orbitR, curOrbitAngle;
    /**
     * Part to orbit around; when {@code null} the fixed orbit center is used.
     */
    public BgPart orbitTarget;
    public double orbitSpeed;
    public int orbitFactor;
    public double orbitCenterX;
    public double orbitCenterY;
    public boolean orbiting = false;
    public double spinSpeed;
    public int spinFactor;
    public BgPartRotating(OrnmntlScene scene) {
        super(scene);
    }
    public static BgPartRotating create(OrnmntlScene scene, double x, double y, Bitmap bitmap, double angle, double spriteXOffset, double spriteYOffset, int spinFactor, double spinSpeed, double orbitSpeed, int orbitFactor, double orbitAngle) {
        // create fixes the orbit center at (0, 0), so orbitR is the part's distance from the
        // origin.
        return new BgPartRotating(scene, x, y, bitmap, angle, spriteXOffset, spriteYOffset, spinFactor, spinSpeed, orbitSpeed, orbitFactor, 0, 0, orbitAngle);
    }
    public BgPartRotating(OrnmntlScene scene, double x, double y, Bitmap bitmap, double angle, double spriteXOffset, double spriteYOffset, int spinFactor, double spinSpeed) {
        super(scene);
        this.x = x;
        this.y = y;
        this.image_angle = angle;
        this.spinFactor = spinFactor;
        this.spinSpeed = spinSpeed;
        this.bitmap = bitmap;
        this.spriteXOffset = spriteXOffset;
        this.spriteYOffset = spriteYOffset;
    }
    public BgPartRotating(OrnmntlScene scene, double x, double y, Bitmap bitmap, double angle, double spriteXOffset, double spriteYOffset, int spinFactor, double spinSpeed, double orbitSpeed, int orbitFactor, double orbitCenterX, double orbitCenterY, double orbitAngle) {
        this(scene, x, y, bitmap, angle, spriteXOffset, spriteYOffset, spinFactor, spinSpeed);
        // The orbit speed is given in degrees and stored in radians, which is the unit
        // curOrbitAngle uses in advance.
        this.orbitSpeed = Math.toRadians(orbitSpeed);
        this.orbitFactor = orbitFactor;
        this.orbitCenterX = orbitCenterX;
        this.orbitCenterY = orbitCenterY;
        // The radius is the distance from the start position to the fixed center; starting at (3,
        // 4) around (0, 0) gives 5. It is kept even when orbitTarget is set later.
        orbitR = Math.sqrt(Math.pow(orbitCenterX - x, 2) + Math.pow(orbitCenterY - y, 2));
        curOrbitAngle = Math.toRadians(orbitAngle);
        orbiting = true;
    }
    @Override
    public void advance() {
        // Spin is in degrees and kept within 360 by %, which leaves the result negative for a
        // negative spin. With spinSpeed 2, spinFactor 1 and 4 ticks per frame, each step adds 2
        // degrees.
        image_angle =
                (image_angle + (spinSpeed *
                        spinFactor) * scene.frameTicksPerFrame * 0.25) % 360;
        if (orbiting) {
            // The orbit angle is never wrapped, so it keeps growing; sin and cos make this
            // harmless for placement.
            curOrbitAngle = curOrbitAngle + (orbitSpeed *
                    orbitFactor) * scene.frameTicksPerFrame * 0.25;
            if (orbitTarget == null) {
                x = orbitCenterX + Math.cos(curOrbitAngle) * orbitR;
                // Sine is subtracted because screen y grows downward, so a positive orbit
                // direction moves counter-clockwise on screen.
                y = orbitCenterY - Math.sin(curOrbitAngle) * orbitR;
            } else {
                // When following a target, the part is placed at the same radius around the
                // target's current base position, without the target's shift.
                x = orbitTarget.x + Math.cos(curOrbitAngle) * orbitR;
                y = orbitTarget.y - Math.sin(curOrbitAngle) * orbitR;
            }
        }
    }
}
