package app.nornemex;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPartStatic;

import java.util.Random;

// Grows along the line between two points and shrinks back, at random intervals.
// Before each phase it may swap its end points.
public final class FlippingPart extends BgPartStatic {

    public final double pathLength;
    public int state = 1;
    public Random random;
    public double speed;
    public double progress;
    public double maxProgress;
    public long nextTime;
    public boolean running;

    public double targetX, targetY;

    public FlippingPart( double x, double y,
                         double tx, double ty,
                         double ySpriteOffset,
                         Bitmap bitmap, OrnmntlScene scene) {
        super(scene);
        this.x = x;
        this.y = y;
        targetX = tx;
        targetY = ty;

        this.bitmap = bitmap;
        spriteYOffset = ySpriteOffset;
        image_angle = Math.toDegrees(angleBetween(x, y, tx, ty));

        // Distance between the two end points
        pathLength = Math.hypot(tx - x, ty - y);
        // Horizontal scale at which the bitmap spans the whole path; a 200 px path and a 50 px
        // bitmap give 4.
        progress = pathLength / bitmap.getWidth();
    }

    public FlippingPart(OrnmntlScene scene, double x, double y, double tx, double ty,
                 Bitmap bitmap, double ySpriteOffset) {
        this(x, y, tx, ty, ySpriteOffset, bitmap, scene);
        running = true;
        maxProgress = progress;

        // pathLength / progress equals the bitmap width, so with the two factors below speed =
        // width / unit * 25 * frameTicksPerFrame * 0.5.
        speed = (pathLength / (progress * scene.unit)) * 25
                * scene.frameTicksPerFrame;
        speed *= 0.25;

        speed *= 2;

        // Start at nothing, then go forward
        progress = 0;
        state = 1;

        random = new Random();
        // First growth starts 0 to 1000 ms from now.
        nextTime = SystemClock.uptimeMillis() + random.nextInt(1001);
    }

    @Override
    public final void advance() {
        if (!running)
            return;
        long now = SystemClock.uptimeMillis();
        double stepFactor = scene.frameTicksPerFrame * 0.25;
        switch (state) {
            // Waiting at max width before it shrinks
            case 0:
                if (now >= nextTime) {
                    checkFlip();
                    state = 3;
                }
                break;
            // Waiting flat before it expands
            case 1:
                if (now >= nextTime) {
                    checkFlip();
                    state = 2;
                }
                break;
            // Expanding
            case 2:
                // Signum is taken before stepping, so on the first step from zero it is 0 and the
                // end test cannot fire. After a flip, progress and speed are negative and the
                // signs keep the comparison valid.
                double signum = Math.signum(progress);
                progress += speed * stepFactor;
                if (progress * signum >= maxProgress){
                    progress = maxProgress * signum;
                    // Holds full width for 1000 to 30000 ms.
                    state = 0;
                    // How long it will remain max width (in millisecs)
                    nextTime = now + (1000 + random.nextInt(29001));
                }
                break;

            // Shrinking back to zero width
            case 3:
                // Same signum code to go to zero from different directions
                double signum2 = Math.signum(progress);
                progress -= speed * stepFactor;
                if (progress * signum2 <= 0){
                    progress = 0;
                    // Stays flat for 800 to 24000 ms.
                    state = 1;
                    // Wait between flips; scale wait time by 0.8
                    nextTime = now + (int)((1000 + random.nextInt(29001)) * 0.8);
                }
                break;
        }
    }

    private void checkFlip() {
        // Swapping the ends and negating progress and speed keeps the drawn image in place: a
        // negative x scale extends it back from the new start toward the old one.
        if (random.nextDouble() < 0.5){
            double ytemp;
            double xtemp;
            xtemp = x;
            ytemp = y;
            x = targetX;
            y = targetY;
            targetX = xtemp;
            targetY = ytemp;
            progress = -progress;
            speed = -speed;
        }
    }

    @Override
    public final void resetMatrix() {
        matrix.reset();
        matrix.setTranslate( (float)(x + xShift),
                (float)(y - spriteYOffset + yShift) );
        // Rotation and scale both pivot at (0, spriteYOffset), so the image grows out from the
        // start point. progress alone is the length's scale: at full progress the bitmap spans the
        // path at any sprite scale.
        matrix.preRotate( (float)-image_angle, 0, (float)spriteYOffset);
        matrix.preScale( (float)progress, (float)image_yscale,
                0, (float)spriteYOffset);
    }

}
