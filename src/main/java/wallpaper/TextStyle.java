/*
 * Builds a configured Paint for one font, size, alignment and colour, and precomputes ascent and
 * line height for laying out text. Each typeface is loaded once into a static cache keyed by the
 * font's file name.
 */
package wallpaper;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.drareza.ornmntl.OrnmntlWallpaperService;

import java.io.File;
import java.util.HashMap;

public final class TextStyle {

    public TextStyle(final OrnmntlWallpaperService service, final String fontName, final float textSize, final Paint.Align align, final int color) {
        this.fileName = new File(fontName).getName();
        this.textSize = textSize;
        this.align = align;
        this.color = color;
        if (typefaceCache == null) {
            typefaceCache = new HashMap<String, Typeface>(1);
        }
        // The key is only the file name, so fonts with the same name in different folders share
        // the first one loaded.
        Typeface typeFace = typefaceCache.get(this.fileName);
        if (typeFace == null) {
            // The font name is appended straight to the files directory path, so /fonts/a.ttf
            // resolves to files/fonts/a.ttf.
            typeFace = Typeface.createFromFile(service.getFilesDir().getAbsolutePath() + fontName);
            typefaceCache.put(this.fileName, typeFace);
        }
        this.paint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.paint.setTypeface(typeFace);
        // Size is scaled by 1.335, so 20 becomes 26.7.
        this.paint.setTextSize(textSize * 1.335f);
        this.paint.setTextAlign(align);
        this.paint.setColor(color);
        // Paint ascent is negative and is negated here; line height is 1.3 times descent minus
        // ascent.
        this.ascent = -this.paint.ascent();
        this.lineHeight = 1.3f * (this.paint.descent() - this.paint.ascent());
    }

    public static HashMap<String, Typeface> typefaceCache;

    public final String fileName; // just the name without path
    public final float textSize;
    public final Paint.Align align;
    public final int color;
    public final Paint paint;
    public final float lineHeight;
    public final float ascent;

}
