/*
 * Draws one background part either as a bitmap placed by a transform matrix (mode 0) or as lines
 * of text (mode 1), and keeps its on-screen bounds for culling. resetMatrix rebuilds the matrix
 * from position, shift, angle and scale while saving the previous one in lastMatrix. updateBounds
 * compares against lastMatrix to skip recomputing bounds when nothing moved. setText switches the
 * part to text mode and shares TextStyle objects through the scene's list, so equal styles are
 * loaded once. onStop releases the bitmap plus the decoders and frame queues of video actions.
 */
package com.drareza.ornmntl.bgparts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.Keep;

import zalnero.FrameVideo;
import zalnero.PartAction;

import com.drareza.ornmntl.OrnmntlScene;

import wallpaper.TextStyle;

public class BgPartStatic extends BgPart  {
    public Bitmap bitmap;
    @Keep
    public String[] text;
    public TextStyle textStyle;
    /**
     * Copy of the matrix from before the latest resetMatrix; updateBounds uses it to tell that the
     * transform is unchanged.
     */
    public final Matrix lastMatrix;

    public BgPartStatic(OrnmntlScene scene){
        super(scene);
        lastMatrix = new Matrix();
    }

    public BgPartStatic(double _x, double _y, double _scale, double _spriteXOffset, double _spriteYOffset, Bitmap _bitmap, OrnmntlScene scene){
        this(scene, _x, _y, _bitmap, _spriteXOffset, _spriteYOffset);
        scale = _scale;
    }

    public BgPartStatic(OrnmntlScene scene, double _x, double _y, Bitmap _bitmap, double _spriteXOffset, double _spriteYOffset){
        super(scene);
        x = _x;
        y = _y;
        bitmap = _bitmap;
        spriteXOffset = _spriteXOffset;
        spriteYOffset = _spriteYOffset;
        lastMatrix = new Matrix();
    }

    @Override
    public void resetMatrix(){
        float spriteX = (float)spriteXOffset;
        float spriteY = (float)spriteYOffset;
        lastMatrix.set(matrix);
        matrix.reset();
        // The rotate and scale are pre-concatenated, so a bitmap point is scaled, then rotated,
        // then translated, both pivoting on the sprite offset, which lands at (x + xShift, y +
        // yShift); e.g. offset (10, 20) with x 100 and y 50 puts bitmap point (10, 20) at (100,
        // 50).
        matrix.setTranslate((float)(x - spriteXOffset + xShift), (float)(y - spriteYOffset + yShift));
        // Negated so that a positive image_angle plus angleShift turns the image counterclockwise
        // on the y-down canvas.
        float angle = (float)-((image_angle + angleShift));
        if(angle != 0){
            matrix.preRotate(angle, spriteX, spriteY);
        }
        matrix.preScale((float)(image_xscale * scale), (float)(image_yscale * scale), spriteX, spriteY);
    }


    @Override
    public void draw(Canvas canvas, Paint paint){
        if(enabled && alpha != 0){
            // The filter is set on the shared paint and cleared after drawing so it does not carry
            // over to the next part drawn with that paint.
            if(colorFilter != null){
                paint.setColorFilter(colorFilter);
            }

            switch (mode){
                case 0:
                    // Alpha runs from 0 to 1 and is scaled to 0..255, e.g. 0.5 becomes 128.
                    paint.setAlpha((int)Math.round(alpha * 255));
                    canvas.drawBitmap(bitmap, matrix, paint);
                    break;
                case 1:
                    // Text is drawn with its style's own paint at x and y, so the part's alpha,
                    // color filter and matrix are not applied; the first baseline is y plus the
                    // style's ascent, and each later line moves down by lineHeight.
                    float startY = (float)y + textStyle.ascent;
                    for(String line: text){
                        canvas.drawText(line, (float)x, startY, textStyle.paint);
                        startY += textStyle.lineHeight;
                    }
                    break;
            }

            if(colorFilter != null){
                paint.setColorFilter(null);
            }
        }
    }

    @Override
    public final void setBitmap(Bitmap newBitmap){
        bitmap = newBitmap;
    }

    @Override
    public void onStop(){
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }

        //Release the decoders and queued frames of video actions
        if(actions != null){
            for(int i = 0; i < actions.size(); i++){
                PartAction action = actions.get(i);
                if(action instanceof FrameVideo){
                    FrameVideo video = (FrameVideo) action;
                    video.decoder.release();
                    video.frameQueue.clear();
                }
            }
        }
    }

    @Override
    public final void setText(String fileName, float textSize, String text, String color, int align){
        // Once called, the part stays in text mode. Align codes other than 0, 4 and 2 leave textAlign
        // null.
        mode = 1;
        Paint.Align textAlign = null;
        switch(align){
            case 0: //Left
                textAlign = Paint.Align.LEFT;
                break;
            case 4: //Center
                textAlign = Paint.Align.CENTER;
                break;
            case 2: //Right
                textAlign = Paint.Align.RIGHT;
                break;
        }

        // color is a hex string without the leading '#', e.g. "FF0000"; Color.parseColor throws
        // IllegalArgumentException when it cannot parse it.
        int colorValue = Color.parseColor("#" + color);
        TextStyle found = null;
        // A style is reused only if file, size, alignment and color all match; otherwise a new one
        // is loaded from the scene's folder and added to the list for later parts.
        for(int i = 0; i < scene.textStyles.size(); i++){
            TextStyle textStyle = scene.textStyles.get(i);
            if(textStyle.fileName.equals(fileName) && textStyle.textSize == textSize && textStyle.align == textAlign && textStyle.color == colorValue){
                found = textStyle;
                break;
            }
        }
        if(found == null){
            TextStyle textStyle = new TextStyle(scene.engine.getService(), OrnmntlScene.ornmntPath(scene.sceneName, fileName), textSize, textAlign, colorValue);
            scene.textStyles.add(textStyle);
            found = textStyle;
        }

        this.text = text.split("\n");
        textStyle = found;
    }

    @Override
    public final Bitmap getBitmap(){
        return bitmap;
    }

    @Override
    public final boolean isEmpty(){
        // Text parts never count as empty, only bitmap parts without a bitmap.
        return bitmap == null && mode == 0;
    }

    public final boolean isOnScreen(){
        updateBounds();
        // A part is off screen only when its bounds lie wholly past one edge; touching or partly
        // overlapping the screen counts as on screen.
        return !(bounds.left > scene.screenWidth || bounds.top > scene.screenHeight || bounds.right < 0 || bounds.bottom < 0);
    }

    public final void updateBounds(){
        // Bounds are kept as long as the transform still equals lastMatrix.
        if(bounds != null && matrix.equals(lastMatrix)){
            return;
        }

        switch (mode){
            case 0:
                // The untransformed rectangle is mapped through the matrix below, giving the
                // axis-aligned box around the rotated and scaled content.
                bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                break;
            case 1:
                // Text height is the number of lines times lineHeight, and width is the widest
                // measured line, e.g. 3 lines at 40 px give 120 px.
                float height = text.length * textStyle.lineHeight;
                float width = 0;
                for(String line: text){
                    width = Math.max(width, textStyle.paint.measureText(line));
                }
                bounds = new RectF(0, 0, width, height);
                break;
        }

        matrix.mapRect(bounds);

        //Keep left <= right and top <= bottom
        float left = bounds.left;
        float right = bounds.right;
        if(left > right){
            bounds.left = right;
            bounds.right = left;
        }
        float top = bounds.top;
        float bottom = bounds.bottom;
        if(top > bottom){
            bounds.top = bottom;
            bounds.bottom = top;
        }
    }


}
