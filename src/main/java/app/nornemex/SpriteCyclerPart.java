package app.nornemex;

import android.graphics.Bitmap;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPartSpritesCycler;

// Cycles through images a bit like a primitive GIF.
@Deprecated
public final class SpriteCyclerPart extends BgPartSpritesCycler {

    public SpriteCyclerPart(final OrnmntlScene scene, double x, double y,
                            Bitmap bitmap, double spriteXOffset, double spriteYOffset,
                            Bitmap[] cyclerSprites, double[] cyclerOffsetsX, double[] cyclerOffsetsY,
                            int frameInterval, int animationDuration, boolean blending,
                            boolean fillX, boolean fillY){
        super(scene, x, y, bitmap, spriteXOffset, spriteYOffset, cyclerSprites,
              cyclerOffsetsX, cyclerOffsetsY, frameInterval, animationDuration, blending);
        int height = scene.screenHeight;
        int width = scene.screenWidth;
        // Scales uniformly so the bitmap width matches the screen width; when fillY is also set,
        // it wins.
        if (fillX) {
            image_xscale = (float)width / bitmap.getWidth();
            image_yscale = image_xscale;
            // x becomes the origin's offset at the fitted scale, so the sprite starts at the left
            // edge; 50 on a 100 px bitmap fitted to 400 px gives 200.
            this.x = spriteXOffset * image_xscale;
        }
        if (fillY) {
            image_yscale = (float)height / bitmap.getHeight();
            image_xscale = image_yscale;
            this.y = spriteYOffset * image_yscale;
        }
    }

}
