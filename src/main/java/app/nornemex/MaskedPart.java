/*
 * Draws the images of source parts through the shapes of target parts. setParts must run before
 * draw: it disables each source and target, swaps each target's bitmap for an alpha-only copy, and
 * builds one clamped BitmapShader per source in the same order as sources. draw enables each
 * target just long enough to draw it once per source, with that source's shader on the paint.
 */
package app.nornemex;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;

import java.util.ArrayList;

// Mask applied among any number of parts.
public final class MaskedPart extends BgPart {

    public ArrayList<BgPart> targets;
    public ArrayList<BgPart> sources;

    public ArrayList<BitmapShader> shaders;

    public Matrix shaderMatrix;

    public MaskedPart(OrnmntlScene scene) {
        super(scene);
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        for (int i = 0; i < sources.size(); i++) {
            BgPart source = sources.get(i);
            // shaders.get(i) belongs to sources.get(i) because setParts fills both lists in the
            // same order.
            BitmapShader shader = shaders.get(i);
            paint.setShader(shader);
            for (int i2 = 0; i2 < targets.size(); i2++) {
                BgPart target = targets.get(i2);
                target.enabled = true;

                // Shader matrix: the source's matrix relative to the target's matrix
                target.matrix.invert(shaderMatrix);
                shaderMatrix.setConcat(shaderMatrix, source.matrix);
                shader.setLocalMatrix(shaderMatrix);

                target.draw(canvas, paint);
                target.enabled = false;
            }
        }
        // Cleared so that later parts drawn with this paint are not filled with the last source.
        paint.setShader(null);
    }

    public final void setParts(ArrayList<BgPart> sources, ArrayList<BgPart> targets){
        this.sources = sources;
        for (BgPart s : sources)
            s.enabled = false;
        this.targets = targets;
        for (int i = 0; i < targets.size(); i++) {
            BgPart t = targets.get(i);
            Bitmap bitmap = t.getBitmap();
            // ALPHA_8 keeps only transparency, so each target becomes a mask that the paint's
            // shader fills.
            t.setBitmap(bitmap.copy(Bitmap.Config.ALPHA_8, false));
            t.enabled = false;
        }
        shaders = new ArrayList<>(sources.size());
        for (BgPart part : sources)
            shaders.add(new BitmapShader(part.getBitmap(),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        shaderMatrix = new Matrix();
    }

}
