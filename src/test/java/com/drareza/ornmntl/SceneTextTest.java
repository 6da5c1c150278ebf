/*
 * Checks that text parts are drawn with the scene's font, colour, size and horizontal alignment,
 * that a sprites cycler moves to its next text after its delay, and that a clock digit is mirrored
 * into another part's text. The text helper builds one single-quoted JSON bgPart entry, and the
 * test appends these entries after SceneFixture's HEAD. The test then builds a 500x1000
 * OrnmntlScene, updates it, draws it to a bitmap and measures the result with extent and has. Both
 * helpers treat black as empty, so they rely on the scene's background being black.
 */
package com.drareza.ornmntl;

import static com.drareza.ornmntl.SceneFixture.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drareza.ornmntl.bgparts.BgPartClockController;
import com.drareza.ornmntl.bgparts.BgPartStatic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text parts drawn with the scene's font file, colour, size and alignment; cycled texts. */
@RunWith(RobolectricTestRunner.class)
public class SceneTextTest {
    /**
     * Every entry ends with a comma, so the caller must close the array with a part that has none.
     * The value of more is spliced in right after y, so it must begin with a comma. The value of
     * text must be one or more complete 'key':value pairs.
     */
    static String text(int id, String type, double x, double y, String text, String color, int align, String more) {
        return "{'bgPartType':'" + type + "','gameId':" + id + ",'depth':10,'x':" + x + ",'y':" + y + more
                + ",'text':{" + text + ",'font':'mono.ttf','size':20,'color':'" + color + "','hAlign':" + align + "}},";
    }

    @Test
    public void textPartsDrawAlignedAndCycle() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("s4");
        font("s4", "mono.ttf");
        // The asserts below show what the hAlign codes do: 0 puts the text's left edge at x, 4
        // centres the text on x, and 2 ends the text at x. Part 5's mirrorer copies
        // timeSecondDigit2 from instance 6, the clock controller, into its own text.
        scene("s4", HEAD + "'bgParts':["
                + text(1, "BgPartStatic", 250, 100, "'text':'Hi\\nHo'", "FF0000", 0, "")
                + text(2, "BgPartStatic", 250, 250, "'text':'Hi'", "8000FF00", 4, "")
                + text(3, "BgPartStatic", 250, 350, "'text':'Hi'", "0000FF", 2, "")
                + text(4, "BgPartSpritesCycler", 150, 400, "'text':'','textsArray':['A','BB\\nCC']", "FFFFFF", 0, ",'sprChangeDelay':100")
                + text(5, "BgPartStatic", 250, 50, "'text':'0'", "FFFFFF", 0,
                        ",'interfaces':[{'name':'InterfaceBgPartValueMirrorer','srcVar':'timeSecondDigit2','dstVar':'text','instance':6}]")
                + "{'bgPartType':'BgPartClockController','gameId':6,'depth':0,'x':0,'y':0}]}");
        // On this surface x values land on the same pixel column and y values on twice their row.
        // For example, part 1 at y 100 lands on row 200, and part 4 at y 400 lands on row 800.
        OrnmntlScene s = new OrnmntlScene(engine, "s4", 500, 1000);
        BgPartStatic p1 = (BgPartStatic) s.partsById.get(1), p4 = (BgPartStatic) s.partsById.get(4);
        // The 40 is size 20 times the same y scale of 2 that the pixel rows below show.
        assertEquals(40 * 1.335f, p1.textStyle.paint.getTextSize(), 1e-3f);   // size 20 in y units

        s.update();
        Bitmap b = draw(s);
        // lineHeight sets the row bands below: part 1's first line spans rows 200 to 200+lh, and
        // its second line spans the next lh rows.
        float lh = p1.textStyle.lineHeight;
        // left aligned at x 250: two lines, one line height apart
        int[] l1 = extent(b, 200, (int) (200 + lh)), l2 = extent(b, (int) (200 + lh), (int) (200 + 2 * lh));
        // Each line starts at or after column 249 and reaches past 270, so each line holds visible
        // text that is left aligned at 250.
        assertTrue(l1[0] >= 249 && l1[1] > 270 && l2[0] >= 249 && l2[1] > 270);
        assertTrue(has(b, 200, (int) (200 + lh), Color.RED));
        int[] centre = extent(b, 500, 580), right = extent(b, 700, 780);
        // For centring, the span's midpoint, half the sum of its ends, must lie within 3 px of
        // 250, which is why the sum must be within 6 of 500.
        assertTrue(centre[0] < 240 && centre[1] > 260 && Math.abs(centre[0] + centre[1] - 500) < 6);
        assertTrue(has(b, 500, 580, Color.rgb(0, 128, 0)));               // 50% green over black
        // For right alignment, no pixel lies past column 251 and the text reaches left of column
        // 230.
        assertTrue(right[1] <= 251 && right[0] < 230);
        assertTrue(has(b, 700, 780, Color.BLUE));

        // the cycler shows its next text once its delay (400 ms at 30 fps: 13 frames) has passed
        assertArrayEquals(new String[]{"A"}, p4.text);
        // narrow is the right edge of the one-letter text A, which starts at x 150 on row 800.
        int narrow = extent(b, 800, (int) (800 + lh))[1];
        // These twelve frames, with the single update above, make the thirteen that the delay
        // needs.
        frames(s, 12);
        assertArrayEquals(new String[]{"BB", "CC"}, p4.text);
        Bitmap c = draw(s);
        // Both lines of BB and CC must reach at least 15 px further right than A did, so the wider
        // text shows on both rows.
        assertTrue(extent(c, 800, (int) (800 + lh))[1] > narrow + 15);
        assertTrue(extent(c, (int) (800 + lh), (int) (800 + 2 * lh))[1] > narrow + 15);

        // a mirrored clock digit becomes the text of another part
        assertArrayEquals(new String[]{((BgPartClockController) s.partsById.get(6)).timeSecondDigit2}, ((BgPartStatic) s.partsById.get(5)).text);
    }

    /** Leftmost and rightmost non-black columns in rows top..bottom. */
    static int[] extent(Bitmap b, int top, int bottom) {
        // A band with no non-black pixel returns {MAX_VALUE, -1}. That result fails every
        // right-edge check the callers make.
        int min = Integer.MAX_VALUE, max = -1;
        for (int y = top; y < bottom; y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) != Color.BLACK) {
                    min = Math.min(min, x);
                    max = Math.max(max, x);
                }
        return new int[]{min, max};
    }

    /**
     * A pixel matches on RGB within 2 per channel, and alpha is ignored. The method returns at the
     * first match, and bottom is exclusive.
     */
    static boolean has(Bitmap b, int top, int bottom, int color) {
        for (int y = top; y < bottom; y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (Math.abs(Color.red(b.getPixel(x, y)) - Color.red(color)) <= 2 && Math.abs(Color.green(b.getPixel(x, y)) - Color.green(color)) <= 2
                        && Math.abs(Color.blue(b.getPixel(x, y)) - Color.blue(color)) <= 2) return true;
        return false;
    }
}
