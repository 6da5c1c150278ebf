/*
 * Pins the edge rules of the property interpolator and its sequencer, the triggers an interpolator
 * fires when it stops, and how cycler-type parts behave without a sprite array. Parts come from
 * the part helper at (250, 250) with raw interface JSON and are loaded at 500x1000. They are
 * checked after single updates, so each value can be traced from speed x 0.5 per frame and the
 * fixture's doubled x and y units.
 */
package com.drareza.ornmntl;

import static com.drareza.ornmntl.SceneFixture.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drareza.ornmntl.bgparts.BgPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the scenes rest on: interpolator ends, ranges, easing and triggers; cyclers with one sprite. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
    /**
     * Unlike the helper in SceneActionsTest it adds no trailing comma, so callers join entries
     * with commas themselves.
     */
    static String part(int id, int depth, String interfaces) {
        return "{'bgPartType':'BgPartStatic','gameId':" + id + ",'depth':" + depth + ",'x':250,'y':250,"
                + "'sprite':'red','spriteXOffset':5,'spriteYOffset':5,'interfaces':[" + interfaces + "]}";
    }

    @Test
    public void interpolatorEndsRangesEasingAndTriggers() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("r1");
        sprite("r1", "red.png", 20, 20, Color.RED);
        String pi = "{'name':'InterfaceBgPartPropertyInterpolator',";
        // Sequencer template whose second delay replaces the letter D, giving one part with delays
        // -1 and 100 and one with -1 and -1.
        String seq = "{'name':'InterfaceBgPartPropertyInterpolatorSequencer','delays':[-1,D],'parameters':["
                + pi + "'var':'xShift','startVal':0,'endVal':10,'speed':1,'loop':0}," + pi + "'var':'yShift','startVal':0,'endVal':10,'speed':1,'loop':0}]}";
        scene("r1", HEAD + "'bgParts':["
                + part(1, 10, pi + "'var':'alpha','startVal':0,'endVal':1,'speed':0.5,'loop':0,'initValue':0,'triggers':["
                        + "{'targets':[2],'varToChange':'image_xscale','changeType':1,'changeAmount':2},"
                        + "{'targets':[2],'varToChange':'y','changeType':2,'changeAmount':100},"
                        + "{'targets':[2],'varToChange':'depth','changeType':2,'changeAmount':3},"
                        + "{'targets':[2],'varToChange':'x','changeType':1}]}") + ","  // a bad trigger, left out
                + part(2, 10, "") + "," + part(7, 3, "") + ","
                + part(3, 10, pi + "'var':'xShift','startVal':0,'endVal':10,'speed':20,'loop':2}") + ","
                + part(4, 10, pi + "'var':'yShift','startVal':10,'endVal':0,'initValue':10,'speed':-15,'loop':1}") + ","
                + part(5, 10, pi + "'var':'image_angle','startVal':0,'endVal':100,'speed':20,'loop':2,'inertiaLeft':0.5}") + ","
                + part(6, 10, seq.replace("D", "100")) + "," + part(8, 10, seq.replace("D", "-1")) + "]}");
        OrnmntlScene s = new OrnmntlScene(engine, "r1", 500, 1000);
        BgPart p1 = s.partsById.get(1), p2 = s.partsById.get(2), p3 = s.partsById.get(3), p4 = s.partsById.get(4), p5 = s.partsById.get(5);
        assertEquals(3, s.partsById.get(6).actions.size());     // delay -1 starts the second step at once
        assertEquals(3, s.partsById.get(8).actions.size());     // with every delay -1 each step starts once

        double[] bounce = new double[4], wrap = new double[3], eased = new double[2];
        for (int f = 0; f < 4; f++) {
            s.update();
            // Speed 20 gives 10 a frame, the whole 0..10 range, which shows as 20 in x units and
            // so hits an end every frame.
            bounce[f] = p3.xShift;
            // From 10, -7.5 a frame gives 2.5, then -5, which wraps by the range of 10 to 5, then
            // -2.5, which wraps to 7.5; doubled in y units these are 5, 10 and 15.
            if (f < 3) wrap[f] = p4.yShift;
            // Near its start the angle moves at the 10% floor of 10 a frame, which is 1.
            if (f < 2) eased[f] = p5.image_angle;
        }
        assertArrayEquals(new double[]{20, 0, 20, 0}, bounce, 1e-9);  // loop 2 reflects at both ends
        assertArrayEquals(new double[]{5, 10, 15}, wrap, 1e-9);       // loop 1 on a falling range wraps to its start
        assertArrayEquals(new double[]{1, 2}, eased, 1e-9);           // at least 10% speed inside inertiaLeft
        // Four frames of 0.25 bring alpha exactly to 1, so the interpolator is still attached and
        // part 2's y is still 250 doubled.
        assertEquals(1, p1.alpha, 1e-9);
        assertEquals(1, p1.actions.size());
        assertEquals(500, p2.y, 1e-9);

        s.update();                                                   // loop 0 passes its end: it stops there,
        assertEquals(1, p1.alpha, 1e-9);                              // leaves the part and fires its triggers
        assertTrue(p1.actions.isEmpty());
        assertEquals(2, p2.image_xscale, 1e-9);                       // type 1 multiplies
        assertEquals(200, p2.y, 1e-9);                                // type 2 sets, in y units
        assertEquals(3, p2.depth);                                    // depth moves the part between lists
        assertTrue(s.partsByDepth.get(3).contains(p2) && !s.partsByDepth.get(10).contains(p2));
    }

    @Test
    public void cyclersWithoutSpriteArrayKeepTheirSprite() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("r2");
        sprite("r2", "red.png", 20, 20, Color.RED);
        sprite("r2", "green.png", 20, 20, Color.GREEN);
        scene("r2", HEAD + "'bgParts':["
                + "{'bgPartType':'BgPartSpritesCycler','gameId':1,'depth':1,'x':250,'y':250,'sprite':'red','spriteXOffset':5,'spriteYOffset':5,'sprChangeDelay':100},"
                + "{'bgPartType':'BgPartScreenFitter','gameId':2,'depth':2,'x':0,'y':0,'sprite':'green','spriteXOffset':0,'spriteYOffset':0,"
                + " 'fitWidth':0,'fitHeight':1,'sprChangeDelay':100}]}");
        OrnmntlScene s = new OrnmntlScene(engine, "r2", 500, 1000);
        frames(s, 15);                                               // past the 400 ms change delay
        Bitmap b = draw(s);
        // Without a sprite array the cycler keeps red past its change delay, drawn at (250, 500).
        assertEquals(Color.RED, b.getPixel(250, 500));
        assertEquals(Color.GREEN, b.getPixel(400, 990));             // fitted to the screen height
    }
}
