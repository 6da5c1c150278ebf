/*
 * Moves a part along a path of points given as parallel JSON arrays of x and y, and loops back to
 * the first point after the last segment. advanceSegment makes the point at index the start of the
 * current segment and records its angle, length and heading in degrees. advance steps along that
 * angle and calls advanceSegment whenever a segment's length is used up. With rotateToPath, the
 * image then turns toward the heading by turnSpeed degrees on each call.
 */
package app.nornemex;

import android.graphics.Bitmap;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPartStatic;

import org.json.JSONArray;
import org.json.JSONException;

// Follows a path of points.
public final class PathFollowerPart extends BgPartStatic {

    public double pathAngle;
    public double segmentAngle;
    public final double speed;
    public int index;
    public double segmentStartX;
    public double segmentStartY;
    public double segmentLength;
    public double segmentProgress;
    public final JSONArray ys;
    public final boolean rotateToPath;
    public final JSONArray xs;
    public final double turnSpeed;
    public double turnStep;

    public PathFollowerPart(OrnmntlScene scene, Bitmap bitmap, double xSpriteOffset, double ySpriteOffset,
                            JSONArray xArray, JSONArray yArray,
                            double speed, int startIndex, boolean rotate, double turnSpeed) {
        super(scene);
        // Assign values local to the class
        this.bitmap = bitmap;
        spriteXOffset = xSpriteOffset;
        spriteYOffset = ySpriteOffset;
        xs = xArray;
        ys = yArray;
        this.speed = speed;
        rotateToPath = rotate;
        this.turnSpeed = turnSpeed;

        // Init
        index = startIndex-1;
        advanceSegment();
        if (rotate) image_angle = pathAngle;
        try {
            x = xs.getDouble(index);
            y = ys.getDouble(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void advance() {
        double stepLength = speed * scene.frameTicksPerFrame * 0.25;
        segmentProgress += stepLength;
        x += stepLength * Math.cos(segmentAngle);
        // Screen y grows downward, so the sine term is subtracted.
        y -= stepLength * Math.sin(segmentAngle);
        // Whether the last segment change looped back to the beginning
        boolean wrapped = false;
        // This is a loop because one step can pass several short segments. The distance left over
        // is carried into the next segment, measured from its start point.
        while (segmentProgress >= segmentLength){
            double extra = segmentProgress - segmentLength;
            advanceSegment();
            x = segmentStartX + extra * Math.cos(segmentAngle);
            y = segmentStartY - extra * Math.sin(segmentAngle);
            segmentProgress = extra;
            wrapped = index == 0;
        }
        if (!rotateToPath) return;

        // Turn gradually towards the current segment's angle
        if (wrapped){
            // After a wrap the image snaps to the heading instead of turning.
            image_angle = pathAngle;
        } else if (image_angle != pathAngle) {
            if (turnStep == 0) {
                image_angle = pathAngle;
            } else {
                // The move is at most the remaining gap, so the turn never overshoots: a 5 degree
                // step with 3 degrees left moves 3.
                double amount = Math.min(Math.abs(turnStep), Math.abs(pathAngle - image_angle));
                image_angle += amount * Math.signum(turnStep);
            }
        }
    }

    public final void advanceSegment() {
        index++;
        // The last point only ends a segment. Reaching it restarts at the segment from point 0 to
        // point 1, so the part jumps to the first point.
        if (index == xs.length() - 1){
            index = 0; // Loop around to the beginning
        }
        try {
            double x2, y2;
            segmentStartX = xs.getDouble(index);
            segmentStartY = ys.getDouble(index);
            x2 = xs.getDouble(index+1);
            y2 = ys.getDouble(index+1);
            segmentAngle = angleBetween(segmentStartX, segmentStartY, x2, y2);
            // Convert angle to positive degrees
            pathAngle = Math.toDegrees(segmentAngle);
            // Brings the heading into the range from 0 up to but not including 360.
            if (pathAngle >= 360) pathAngle = pathAngle % 360;
            else while (pathAngle < 0)
                pathAngle += 360;
            // The turn takes the short way round: from 10 degrees to 350 it starts at 370.
            if (rotateToPath && Math.abs(pathAngle - image_angle) > 180) image_angle += 360 * Math.signum(pathAngle - image_angle);
            // Zero when turnSpeed is 0 or the angles already match; advance then snaps the image
            // to the heading.
            turnStep = turnSpeed * Math.signum(pathAngle - image_angle);
            segmentLength = Math.hypot(x2 - segmentStartX, y2 - segmentStartY);
            segmentProgress = 0;
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the earlier segment values are
            // kept.
            e.printStackTrace();
        }
    }

}
