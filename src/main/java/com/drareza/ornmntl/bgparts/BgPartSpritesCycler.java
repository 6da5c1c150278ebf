/*
 * Cycles a background part through a list of sprite bitmaps or text frames on a timer, fading each
 * new sprite in. advance adds the scene's frame duration to frameTimer. Once frameInterval is
 * reached, it steps frameIndex through nextFrame, picks the next sprite or text, and starts an
 * animator that raises nextSpriteAlpha from 0 to 1 over animationDuration ms. While
 * nextSpriteAlpha is below 1, draw paints the current bitmap and then the incoming one on top at
 * nextSpriteAlpha; at 1 the incoming sprite replaces the current one.
 */
package com.drareza.ornmntl.bgparts;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.Keep;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.OrnmntlWallpaperService;

public class BgPartSpritesCycler extends BgPartStatic {

    public int frameIndex = 0;
    public int frameTimer = 0;

    public int frameInterval;
    public int animationDuration;
    public boolean blending;
    public Bitmap[] sprites;
    public double[] spriteXOffsets;
    public double[] spriteYOffsets;
    public double nextSpriteAlpha;
    public int advanceMode;
    public Bitmap nextSprite;
    public String[] textFrames;

    /**
     * ObjectAnimator finds this setter by reflection from the property name "nextSpriteAlpha" used
     * in advance, so the name and the string must match.
     */
    @Keep
    public void setNextSpriteAlpha(float alpha){
        nextSpriteAlpha = alpha;
    }

    public BgPartSpritesCycler(OrnmntlScene scene, double _x, double _y, Bitmap _bitmap, double _spriteXOffset, double _spriteYOffset, Bitmap[] _sprites, double[] _spriteXOffsets, double[] _spriteYOffsets, int _frameInterval, int _animationDuration, boolean _blending){
        this(scene, _x, _y, _bitmap, _spriteXOffset, _spriteYOffset, _sprites, _spriteXOffsets, _spriteYOffsets);
        frameInterval = _frameInterval;
        animationDuration = _animationDuration;
        blending = _blending;
        // Starting nextSprite equal to bitmap means draw shows no transition until the first frame
        // change.
        nextSprite = bitmap;
    }

    public BgPartSpritesCycler(OrnmntlScene scene, double _x, double _y, Bitmap _bitmap, double _spriteXOffset, double _spriteYOffset, Bitmap[] _sprites, double[] _spriteXOffsets, double[] _spriteYOffsets){
        super(scene);
        x = _x;
        y = _y;
        advanceMode = 0;
        // With null sprites the given bitmap and offsets form a single still image; otherwise the
        // first sprite and its offsets are shown, and all three arrays are indexed by frame, so
        // the offset arrays need at least as many entries as sprites.
        if(_sprites == null){
            bitmap = _bitmap;
            spriteXOffset = _spriteXOffset;
            spriteYOffset = _spriteYOffset;
        } else {
            sprites = _sprites;
            spriteXOffsets = _spriteXOffsets;
            spriteYOffsets = _spriteYOffsets;
            spriteXOffset = spriteXOffsets[0];
            spriteYOffset = spriteYOffsets[0];

            bitmap = sprites[0];
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint){
        boolean drawingOverlay = false;
        double alphaBackup = alpha;
        if(advanceMode == 0){
            if(bitmap != nextSprite){
                // A transition is in progress only until the animator reaches exactly 1; then the
                // swap is completed and later frames draw one bitmap.
                if(nextSpriteAlpha != 1){
                    if(blending){
                        // With blending the old sprite fades out as the new one fades in, e.g.
                        // alpha 1 and nextSpriteAlpha 0.3 draw the old at 0.7 and the new at 0.3;
                        // without it the old sprite stays at full alpha under the new one.
                        alpha = alpha - nextSpriteAlpha;
                    }
                    drawingOverlay = true;
                }else{
                    bitmap = nextSprite;
                }
            }
        }

        if(isOnScreen()){
            super.draw(canvas, paint);
        }

        if(alpha != 0){
            if(drawingOverlay){
                Bitmap bitmapBackup = bitmap;
                bitmap = nextSprite;
                alpha = nextSpriteAlpha;
                // The nested call sees bitmap equal to nextSprite, so it draws only the incoming
                // sprite at nextSpriteAlpha and starts no further overlay.
                this.draw(canvas, paint);
                alpha = alphaBackup;
                bitmap = bitmapBackup;
            }
        }
        // Blending may have lowered alpha to exactly 0, which skips the restore above.
        alpha = alphaBackup;
    }

    @Override
    public void advance(){
        // Without sprites or texts there is nothing to cycle, as in BgPartMovingCycled.
        if(sprites == null && textFrames == null) return;
        frameTimer += scene.frameDurationMs;
        if(frameTimer >= frameInterval){
            // The timer restarts at 0 and drops the overshoot, e.g. with 16 ms frames and a 100 ms
            // interval the frame changes on every seventh call (112 ms).
            frameTimer = 0;
            nextFrame();
            nextSpriteAlpha = 0;
            switch (mode) {
                case 0 -> nextSprite = sprites[frameIndex];
                // Text frames replace the shown text at once; only sprites use the fade, though
                // the animator runs in both modes.
                case 1 -> text = textFrames[frameIndex].split("\n");
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "nextSpriteAlpha", 0, 1);
            animator.setDuration(animationDuration);
            animator.start();
        }
    }

    @Override
    public final void onStop(){
        if(sprites != null){
            for(Bitmap sprite : sprites){
                sprite.recycle();
            }
            sprites = null;
            // bitmap is normally one of the sprites and was just recycled in the loop, so this
            // check avoids recycling it twice.
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
            // Nulling bitmap here makes the base class skip its own bitmap release.
            bitmap = nextSprite = null;
        }
        // Releases the bitmap when there are no sprites, and the video actions in any case.
        super.onStop();
    }

    @Override
    public final void setTexts(OrnmntlWallpaperService service, String fileName, float textSize, String[] texts, String color, int align){
        // The text shown is the entry for the current frame, so texts needs more than frameIndex
        // entries.
        setText(fileName, textSize, texts[frameIndex], color, align);
        textFrames = texts;
    }

    /**
     * Moves frameIndex on by one and wraps it to 0 at the end of the active list, e.g. with 3
     * sprites index 2 becomes 0; in sprite mode the drawing offsets switch to the new frame's
     * entries right away.
     */
    public final void nextFrame(){
        switch (mode){
            case 0:
                frameIndex++;
                if(frameIndex == sprites.length){
                    frameIndex = 0;
                }
                spriteXOffset = spriteXOffsets[frameIndex];
                spriteYOffset = spriteYOffsets[frameIndex];
                break;
            case 1:
                frameIndex++;
                if(frameIndex == textFrames.length){
                    frameIndex = 0;
                }
                break;
        }
    }
}
