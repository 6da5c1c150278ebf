/*
 * Moves a part at constant velocity toward an end point. Each advance moves it by velocity times
 * frameTicksPerFrame times 0.25, then checks whether the end was passed on either axis.
 * STOP_BEHAVIOR parks the part on the end point. RESUME_FORWARD_BEHAVIOR jumps it back to the
 * start. BOUNCE_BEHAVIOR reverses the velocity and swaps the end points, so the next leg runs
 * back.
 */
package app.nornemex;

import android.graphics.Bitmap;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;
import com.drareza.ornmntl.bgparts.BgPartStatic;

// Moves between two points; what happens at the end point depends on the mode
@Deprecated
public final class PingPongPart extends BgPartStatic {
    public final static int STOP_BEHAVIOR = 0;
    public final static int RESUME_FORWARD_BEHAVIOR = 1;
    public final static int BOUNCE_BEHAVIOR = 2;

    public final int boundaryMode;
    public double startX;
    public double startY;
    public double endX;
    public double endY;
    public double velocityX;
    public double velocityY;

    public PingPongPart(final OrnmntlScene scene, double x, double y,
               Bitmap bitmap, double spriteXOffset, double spriteYOffset,
               double startX, double startY, double endX, double endY, double speed,
               double angle, double scale, int mode) {
        super(scene);
        this.x = x;
        this.y = y;
        this.spriteXOffset = spriteXOffset;
        this.spriteYOffset = spriteYOffset;

        this.bitmap = bitmap;

        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;

        image_angle = angle;
        this.scale = scale;

        double direction = BgPart.angleBetween(startX, startY, endX, endY);
        velocityX = Math.cos(direction) * speed;
        velocityY = -Math.sin(direction) * speed;

        // The trigonometry of a purely vertical or horizontal direction rarely gives an exact
        // zero. That axis is zeroed so the part does not drift on it and the crossing test on it
        // cannot fire.
        if (startX == endX)
            velocityX = 0;
        if (startY == endY)
            velocityY = 0;

        boundaryMode = mode;
    }

    @Override
    public final void advance() {
        double oldX = x;
        double oldY = y;
        x += velocityX * scene.frameTicksPerFrame * 0.25;
        y += velocityY * scene.frameTicksPerFrame * 0.25;
        // Crossed the end point during this step.
        if (Math.signum(endX - oldX) != Math.signum(endX - x)
                || Math.signum(endY - oldY) != Math.signum(endY - y)){
            switch (boundaryMode) {
                case STOP_BEHAVIOR:
                    // The velocity is kept, so every later step passes the end again and is
                    // snapped back here. This holds the part still.
                    x = endX;
                    y = endY;
                    break;
                case RESUME_FORWARD_BEHAVIOR:
                    x = startX;
                    y = startY;
                    break;
                case BOUNCE_BEHAVIOR:
                    x = endX;
                    y = endY;
                    velocityX = -velocityX;
                    velocityY = -velocityY;
                    double temp;
                    temp = startX;
                    // x and y were just set to the end, so start takes the old end and end takes
                    // the old start.
                    startX = x;
                    endX = temp;

                    temp = startY;
                    startY = y;
                    endY = temp;
                    break;
            }
        }
    }
}
