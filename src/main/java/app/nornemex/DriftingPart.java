package app.nornemex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPartStatic;

import java.util.Random;

// A draw part that rotates and moves in a straight line, then disappears.
public final class DriftingPart extends BgPartStatic {
    public int width;
    public int height;
    public final double offsetX;
    public final double offsetY;
    public final double extentX;
    public final double extentY;
    public double velocityX;
    public double velocityY;
    public final double speed;
    public final double spin;
    public boolean hidden = false;
    public final int respawnDelay;
    public Handler handler; // For timed respawns
    public Runnable respawnTask;

    public DriftingPart(double x_offset, double y_offset, double startSpeed,
                        double spin, double marginLeft, double marginTop,
                        double marginRight, double marginBottom,
                        int respawnDelay,
                        Bitmap bitmap, OrnmntlScene scene) {
        super(scene);
        this.bitmap = bitmap;

        spriteXOffset = x_offset;
        spriteYOffset = y_offset;

        speed = startSpeed;
        this.respawnDelay = respawnDelay;
        this.spin = spin;
        offsetX = marginLeft;
        offsetY = marginTop;
        extentX = marginRight;
        extentY = marginBottom;

        // A Handler is created only for positive delays; with 0 the part respawns at once in
        // resetMatrix.
        if (respawnDelay > 0){
            respawnTask = this::respawn;
            handler = new Handler();
        }

        // bitmap is already set, so respawn also places the part just off screen.
        respawn();
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Handle invisibility
        if (hidden) return;
        super.draw(canvas, paint);
    }

    @Override
    public final void advance() {
        if (hidden) return;
        image_angle += spin;
        double stepFactor = scene.frameTicksPerFrame * 0.25;
        x += velocityX * stepFactor;
        y += velocityY * stepFactor;
    }

    @Override
    public final void resetMatrix() {
        // Check if the image is on screen. It is moving linearly so
        // it can only travel in one direction, so all possibility of returning
        // have passed if the picture is too far from the top/left/bottom/right.
        if (hidden) return;
        super.resetMatrix();
        RectF rect;
        // The box is grown by offsetX/offsetY on the left and top and by extentX/extentY on the
        // right and bottom, so that margin still counts as visible.
        rect = new RectF(-(float)offsetX, -(float)offsetY,
                (float)(bitmap.getWidth() + extentX), (float)(bitmap.getHeight() + extentY));
        matrix.mapRect(rect);

        // See if the box has passed the boundaries
        boolean offScreen = false;
        // Off screen only when both edges are past the same side.
        if (rect.top < 0 && rect.bottom < 0) {
            // Too far Up, no longer visible
            offScreen = true;
        } else if (rect.left < 0 && rect.right < 0) {
            // Too far Left, no longer visible
            offScreen = true;
        } else if (rect.top > height && rect.bottom > height) {
            // Too far low, no longer visible
            offScreen = true;
        } else if (rect.left > width && rect.right > width) {
            // Too far Right, no longer visible
            offScreen = true;
        }
        if (offScreen) {
            if (respawnDelay == 0) {
                respawn();
                // Rebuild the matrix from the respawned position.
                super.resetMatrix();
            }else{
                // While hidden, draw, advance and resetMatrix do nothing until respawnTask calls
                // respawn, which clears hidden.
                hidden = true;
                handler.postDelayed(respawnTask, respawnDelay);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Drop any pending respawn so it can't run after stop.
        if (handler != null) handler.removeCallbacks(respawnTask);
    }

    public final void respawn() {
        // Pick a random screen edge to start from
        Random random = new Random();
        int side = new int[]{0, 1, 2, 3}[random.nextInt(4)];

        // width is the shorter screen side and height the longer, whatever the orientation; both
        // must be positive or nextInt throws.
        width = Math.min(scene.screenWidth, scene.screenHeight);
        height = Math.max(scene.screenWidth, scene.screenHeight);
        // Sides: 0 left, 1 top, 2 right, 3 bottom.
        switch (side){
            case 0:
                x = 0;
                y = random.nextInt(height);
                break;
            case 1:
                x = random.nextInt(width);
                y = 0;
                break;
            case 2:
                x = width;
                y = random.nextInt(height);
                break;
            case 3:
                x = random.nextInt(width);
                y = height;
                break;
        }

        // Get the general direction towards the screen centre
        double centerX = width / 2F;
        double centerY = height / 2F;
        double angle = angleBetween(x, y, centerX, centerY);

        // Then get a more specific direction
        final double fraction = Math.PI / 3; // range of direction
        // Random heading within 30 degrees either way of the centre direction: a value in [0, π/3)
        // shifted back by π/6.
        angle = (random.nextDouble() * Math.PI) / 3 + angle - fraction * 0.5;
        velocityX = speed * Math.cos(angle);
        velocityY = -speed * Math.sin(angle);
        // The image faces its direction of travel.
        image_angle = Math.toDegrees(angle);

        // Without a bitmap the part stays on the screen edge.
        if (bitmap == null) return;

        // Move the image to start offscreen. Use bounding box coordinates
        // to get an axis-aligned box.
        super.resetMatrix();
        RectF rect = new RectF(-(float)offsetX, -(float)offsetY,
                (float)(bitmap.getWidth() + extentX), (float)(bitmap.getHeight() + extentY));
        matrix.mapRect(rect);
        double minX, maxX, minY, maxY;
        if (rect.right >= rect.left) {
            minX = rect.left;
            maxX = rect.right;
        } else {
            minX = rect.right;
            maxX = rect.left;
        }
        if (rect.bottom >= rect.top) {
            minY = rect.top;
            maxY = rect.bottom;
        } else {
            minY = rect.bottom;
            maxY = rect.top;
        }
        // Shift both the position and the matrix by the same amount
        switch (side) {
            // Each shift leaves the box's near edge 1 px inside the screen. For example, maxX = 40
            // moves x by -39 so the right edge sits at 1, and the off-screen test doesn't fire at
            // once.
            case 0:
                x -= maxX - 1;
                matrix.postTranslate(-(float)(maxX - 1), 0);
                break;
            case 1:
                y -= maxY - 1;
                matrix.postTranslate(0, -(float)(maxY - 1));
                break;
            case 2:
                x += width - minX - 1;
                matrix.postTranslate((float)(width - minX - 1), 0);
                break;
            case 3:
                y += height - minY - 1;
                matrix.postTranslate(0, (float)(height - minY - 1));
                break;
        }

        hidden = false;
    }
}
