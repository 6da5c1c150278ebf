package app.nornemex;

import android.graphics.Bitmap;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;
import com.drareza.ornmntl.bgparts.BgPartStatic;

// Parts to be drawn on a BgPart's coordinates
public final class AttachedPart extends BgPartStatic {
    public final double angleOffset;
    public final double distance;
    public final double baseAngle;
    public BgPart target;

    // target - Parent part
    // (offsetX, offsetY)  - Position offset from mother part in pixels

    // spriteXOffset, spriteYOffset - Position within the image in pixels
    //     0,0 is the top left of the image and width, height is the lower right.
    // Angle offset - Degrees. The amount extra after the mother part's angle
    public AttachedPart(double offsetX, double offsetY,
                        double spriteXOffset, double spriteYOffset,
                        double angle_offset,
                        Bitmap bitmap, OrnmntlScene scene) {
        super(scene);
        angleOffset = angle_offset;

        this.spriteXOffset = spriteXOffset;
        this.spriteYOffset = spriteYOffset;

        this.bitmap = bitmap;

        double sourceX = 0;
        double sourceY = 0;

        // The offset is stored in polar form around (0, 0) so lateAdvance can rotate it with the
        // parent; offset (3, 4) gives distance 5.
        distance = Math.hypot(offsetX - sourceX, offsetY - sourceY);
        baseAngle = BgPart.angleBetween(sourceX, sourceY, offsetX, offsetY);
    }

    @Override
    public final void lateAdvance() {
        // target must be assigned before this runs; every step reads it.
        double scaling = scene.spriteScale;

        double scale_xscale = target.image_xscale / scaling;
        double scale_yscale = target.image_yscale / scaling;

        double scaledDistance = distance * target.scale;

        // image_angle is in degrees and baseAngle in radians, so convert before adding.
        double targetAngle = Math.toRadians(target.image_angle) + baseAngle;

        double targetX = target.x + target.xShift * scale_xscale;
        x = Math.cos(targetAngle) * (scale_xscale * scaledDistance) + targetX;

        double targetY = target.y + target.yShift * scale_yscale;
        // The sine term is subtracted, the same sign convention the other parts here use when
        // turning an angle into y motion.
        y = targetY - Math.sin(targetAngle) * (scaledDistance * scale_yscale);

        image_angle = target.image_angle + angleOffset;
    }
}
