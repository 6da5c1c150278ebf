/*
 * Checks how a scene JSON becomes positioned parts, colours and drawn pixels, both through the
 * engine's own first layer and when rebuilt directly at portrait or landscape size. A Robolectric
 * shadow of BitmapFactory throws one OutOfMemoryError on a chosen full-size decode. This lets the
 * second test check that loading falls back to a coarser sprite size level. The qualifiers give a
 * 500x1000 pixel screen, 250dp by 500dp at xhdpi.
 */
package com.drareza.ornmntl;

import static com.drareza.ornmntl.SceneFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.drareza.ornmntl.bgparts.BgPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileDescriptor;

/** Scene loading through the engine (portrait) and as a landscape layer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w250dp-h500dp-xhdpi", shadows = SceneLoadingTest.OomOnce.class)
public class SceneLoadingTest {
    static final int BG = Color.rgb(10, 20, 40), RED = Color.RED;

    /** Plays a device that runs out of memory on a given full-size decode. */
    @Implements(value = BitmapFactory.class, callNativeMethodsByDefault = true)
    public static class OomOnce extends ShadowNativeBitmapFactory {
        /**
         * Counts down full-size decodes, and -1 turns the failure off. The decode seen at 0 throws
         * and leaves -1: set to 1, the first decode passes and the second throws.
         */
        static int fullSizeDecodesLeft = -1;

        @Implementation
        protected static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect pad, BitmapFactory.Options opts) {
            // Only decodes with inSampleSize 1 are counted, so retries at a larger sample size
            // pass through.
            if (opts != null && opts.inSampleSize == 1 && fullSizeDecodesLeft >= 0 && fullSizeDecodesLeft-- == 0) {
                throw new OutOfMemoryError("test");
            }
            // Hands the call to the real BitmapFactory implementation through the reflector's
            // direct binding.
            return reflector(Direct.class).decodeFileDescriptor(fd, pad, opts);
        }

        @ForType(BitmapFactory.class)
        interface Direct {
            @Static @org.robolectric.util.reflector.Direct
            Bitmap decodeFileDescriptor(FileDescriptor fd, Rect pad, BitmapFactory.Options opts);
        }
    }

    @Test
    public void loadsColourOverlayValuesAndSteps() throws Exception {
        // The background becomes rgb(10, 20, 40) to match BG, and part 2's x 100 is replaced by
        // the stepsVals entries.
        scene("s1", HEAD.replace("'r':0,'g':0,'b':0", "'r':10,'g':20,'b':40") + "'bgParts':["
                + "{'bgPartType':'BgPartStatic','gameId':1,'depth':5,'x':0,'y':0,'sprite':'red','spriteXOffset':5,'spriteYOffset':5,"
                + " 'initialValues':{'x':150},'startValues':[{'var':'y','unit':2,'val':0.25},{'var':'xShift','val':5}]},"
                + "{'bgPartType':'BgPartStatic','gameId':2,'depth':6,'x':100,'y':400,'sprite':'red','spriteXOffset':5,'spriteYOffset':5,"
                + " 'startValues':[{'var':'yShift','unit':1,'val':0.1}]}],"
                + "'stepsVals':[[{'obj':2,'var':'x','val':200}],[{'obj':2,'var':'x','val':250}]],"
                + "'stepsInterfaces':[[{'bgPart':2,'name':'InterfaceBgPartPropertyInterpolator','var':'y','startVal':400,'endVal':450,'speed':10,'loop':2},"
                + " {'bgPart':9,'name':'InterfaceBgPartIris','r':10,'speed':5}]]}"); // no part 9: skipped
        sprite("s1", "red.png", 20, 20, RED);
        // The engine is created after the scene files exist, because its first layer is read right
        // away.
        OrnmntlWallpaperService.WallpaperEngine engine = engine("s1");
        OrnmntlScene s = engine.layers.get(0);
        assertEquals(500, s.screenWidth);

        BgPart p1 = s.partsById.get(1), p2 = s.partsById.get(2);
        // initialValues x 150 -> 50; startValues unit 2 (0.25 of 1000) and unit 0 xShift 5 -> 10
        assertArrayEquals(new double[]{50, 250, 10}, new double[]{p1.x, p1.y, p1.xShift}, 1e-9);
        // the last stepsVals step wins (250 -> 250); startValues unit 1 is a fraction of the width
        assertArrayEquals(new double[]{250, 800, 50}, new double[]{p2.x, p2.y, p2.yShift}, 1e-9);
        // Overlay alpha 0.5 of 255 rounds to 128 in the paint colour.
        assertEquals(Color.argb(128, 255, 0, 0), s.overlayPaint.getColor());

        s.update();
        Bitmap b = draw(s);
        assertEquals(BG, b.getPixel(5, 5));
        assertEquals(RED, b.getPixel(52, 250));   // sprite 20 px around (60, 250)
        assertEquals(BG, b.getPixel(48, 250));
        // the step interface moves y from 800 by speed 20 x 0.5
        assertEquals(810, p2.y, 1e-9);
        // With yShift 50 the 20 px sprite is centred at 860 and spans 850 to 870, so 851 is red
        // and 848 is background.
        assertEquals(RED, b.getPixel(250, 851));
        assertEquals(BG, b.getPixel(250, 848));

        // The same scene as a landscape layer: x is only scaled, y is centred instead.
        OrnmntlScene land = new OrnmntlScene(engine, "s1", 1000, 500);
        // In landscape the mapping becomes x -> 2x and y -> 2y - 250, so part 2's (250, 400) lands
        // at (500, 550); part 1's unit 2 y stays a quarter of the 500 height.
        assertArrayEquals(new double[]{300, 125, 500, 550},
                new double[]{land.partsById.get(1).x, land.partsById.get(1).y, land.partsById.get(2).x, land.partsById.get(2).y}, 1e-9);
    }

    @Test
    public void scrollsBackgroundSpriteAndReloadsAtDoubledLevelAfterOutOfMemory() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("s1b");
        Bitmap wide = Bitmap.createBitmap(1000, 2, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        // Fills the right half of the wide sprite with yellow, which makes a colour edge at its
        // middle.
        wide.setPixels(yellow(), 0, 500, 500, 0, 500, 2);
        java.nio.file.Files.write(new File(dir("s1b"), "wide.png").toPath(), WallpaperHost.png(wide, Bitmap.CompressFormat.PNG));
        sprite("s1b", "red.png", 20, 20, RED);
        scene("s1b", HEAD.replace("'bgColor'", "'bgSprite':'wide','bgSpriteSpeedX':10,'bgColor'") + "'bgParts':["
                + "{'bgPartType':'BgPartStatic','gameId':1,'depth':1,'x':250,'y':250,'sprite':'red','spriteXOffset':5,'spriteYOffset':5}]}");

        OomOnce.fullSizeDecodesLeft = 1; // the background decodes, the part's sprite does not
        OrnmntlScene s = new OrnmntlScene(engine, "s1b", 500, 1000);
        // The counter reached -1, so exactly the second full-size decode failed.
        assertEquals(-1, OomOnce.fullSizeDecodesLeft);
        // Level 2 halves both bitmaps: the 1000 px background to 500 and the 20 px sprite to 10.
        assertEquals(2, s.spriteSizeLevel);
        assertEquals(500, s.bgBitmap.getWidth());
        assertEquals(10, s.partsById.get(1).getBitmap().getWidth());
        // The background spans the longer side, centred (colour edge at x 250), and scrolls 10 px
        // a frame. A half-size sprite drawn at twice the scale keeps its on-screen size.
        for (int frame = 1; frame <= 3; frame++) {
            s.update();
            Bitmap b = draw(s);
            // At frame n the colour edge sits at 250 + 10n, so 245 + 10n is blue and 255 + 10n is
            // yellow.
            assertEquals(Color.BLUE, b.getPixel(245 + 10 * frame, 900));
            assertEquals(Color.YELLOW, b.getPixel(255 + 10 * frame, 900));
            // The part at (250, 250) maps to (250, 500), and its sprite, drawn 20 px wide with
            // offset 10, spans 240 to 260.
            assertEquals(RED, b.getPixel(241, 500));
            assertEquals(RED, b.getPixel(259, 509));
            assertNotEquals(RED, b.getPixel(261, 500));
        }
    }

    /**
     * A 500 by 2 block at a stride of 500 needs 1000 pixels.
     */
    static int[] yellow() {
        int[] px = new int[1000];
        java.util.Arrays.fill(px, Color.YELLOW);
        return px;
    }
}
