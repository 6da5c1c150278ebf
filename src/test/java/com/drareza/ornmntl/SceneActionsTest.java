/*
 * Builds one scene whose static parts carry interface actions, steps it frame by frame and checks
 * what each action does to its own part or to the parts it targets. The part helper writes each
 * entry into the bgParts JSON through the shared fixture. The scene is loaded at 500x1000 and then
 * driven only by update calls and by idling the main looper and the engine's draw handler looper,
 * which carries the sequencer's delayed steps. The checks must run in this order, because each one
 * reads state left by all earlier frames.
 */
package com.drareza.ornmntl;

import static com.drareza.ornmntl.SceneFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.drareza.ornmntl.bgparts.BgPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import zalnero.FieldBouncer;

/** The interface actions a scene attaches to its parts, run frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class SceneActionsTest {
    /**
     * Returns one static part entry with a trailing comma so entries can be concatenated; the
     * replaceAll on the last entry turns its comma into the closing brackets. The interfaces text
     * is inserted raw as the body of a JSON list, and an empty string gives a part with no
     * actions.
     */
    static String part(int id, double x, double y, String interfaces) {
        return "{'bgPartType':'BgPartStatic','gameId':" + id + ",'depth':10,'x':" + x + ",'y':" + y
                + ",'sprite':'red','spriteXOffset':5,'spriteYOffset':5,'interfaces':[" + interfaces + "]},";
    }

    @Test
    public void interfacesDriveTheirParts() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("s3");
        sprite("s3", "red.png", 20, 20, Color.RED);
        // Shared prefix of an interpolator object; each use appends its own keys and the closing
        // brace.
        String pi = "{'name':'InterfaceBgPartPropertyInterpolator',";
        // Part 1's alpha interpolator nudges part 2 whenever it wraps, part 3 sequences two
        // interpolators over parts 3 and 4, part 5 rotates and parts 6 to 10 read its image_angle,
        // and part 11 reads part 1's alpha.
        scene("s3", HEAD + "'bgParts':["
                + part(1, 250, 100, pi + "'var':'alpha','startVal':0,'endVal':1,'speed':0.25,'loop':1,'initValue':0,"
                        + "'triggers':[{'targets':[2],'varToChange':'x','changeType':0,'changeAmount':10}]}")
                + part(2, 250, 150, "")
                + part(3, 150, 200, "{'name':'InterfaceBgPartPropertyInterpolatorSequencer','targets':[3,4],'delays':[100,0],'parameters':["
                        + pi + "'var':'xShift','startVal':0,'endVal':20,'speed':40,'loop':0}," + pi + "'var':'yShift','startVal':0,'endVal':20,'speed':40,'loop':0}]}")
                + part(4, 200, 200, "")
                + "{'bgPartType':'BgPartRotating','gameId':5,'depth':10,'x':250,'y':300,'selfRotationSpeed':6,'selfRotationDir':1},"
                + part(6, 100, 300, "{'name':'InterfaceBgPartValueRefractor','srcVar':'image_angle','dstVar':'alpha','src':[0,90],'dst':[0,1],'instance':5,'targets':[6,7]}")
                + part(7, 150, 300, "")
                + part(8, 200, 300, "{'name':'InterfaceBgPartValueRefractorAdding','srcVar':'image_angle','dstVar':'xShift','src':[0,30],'dst':[0,1],'instance':5}")
                + part(9, 100, 350, "{'name':'InterfaceBgPartValueMirrorer','srcVar':'image_angle','dstVar':'image_angle','instance':5}")
                + part(10, 150, 350, "{'name':'InterfaceBgPartValueMirrorerAdder','srcVar':'image_angle','dstVar':'image_angle','instance':5,'add':45}")
                + part(11, 200, 350, "{'name':'InterfaceBgPartValueMirrorerMultiplier','srcVar':'alpha','dstVar':'x','instance':1,'multiply':100}")
                + part(12, 100, 400, "{'name':'InterfaceBgPartIris','r':10,'speed':5}")
                + part(13, 200, 400, "{'name':'InterfaceBgPartScreenFitter','scaleMode':0,'fitPercent':0.5}").replaceAll(",$", "]}"));
        OrnmntlScene s = new OrnmntlScene(engine, "s3", 500, 1000);
        BgPart p1 = s.partsById.get(1), p3 = s.partsById.get(3), p4 = s.partsById.get(4), p5 = s.partsById.get(5);

        // the screen fitter sizes its part once: half the width, centred
        assertArrayEquals(new double[]{12.5, 12.5, 250}, new double[]{s.partsById.get(13).image_xscale, s.partsById.get(13).image_yscale, s.partsById.get(13).x}, 1e-9);

        s.update();
        assertEquals(0.125, p1.alpha, 1e-9);                              // 0.25 x 0.5 a frame
        // Rotation speed 6 at half a step per frame gives 3 degrees.
        assertEquals(3, p5.image_angle, 1e-9);
        // 3 degrees mapped from the src range 0..90 onto the dst range 0..1 gives 3/90.
        assertEquals(3 / 90.0, s.partsById.get(6).alpha, 1e-9);          // refracted onto both targets
        assertEquals(3 / 90.0, s.partsById.get(7).alpha, 1e-9);
        // 3 over the src span of 30 gives 0.1, which is doubled to 0.2 in x units.
        assertEquals(3 / 30.0 * 2, s.partsById.get(8).xShift, 1e-9);     // added each frame, in x units
        assertEquals(3, s.partsById.get(9).image_angle, 1e-9);
        // The mirrored 3 degrees plus add 45.
        assertEquals(48, s.partsById.get(10).image_angle, 1e-9);
        assertEquals(0.125 * 2 * 100, s.partsById.get(11).x, 1e-9);      // alpha x one x unit x 100
        // The step runs from 0 to 20 in x units, which is 40 on screen, and it reaches that end
        // within one frame.
        assertEquals(40, p3.xShift, 1e-9);                                // first sequencer step on target 3
        assertTrue(p3.actions.get(1) instanceof FieldBouncer);           // (after the sequencer itself)

        s.update();
        assertEquals(6 / 30.0 * 2 + 3 / 30.0 * 2, s.partsById.get(8).xShift, 1e-9);
        assertEquals(1, p3.actions.size());                               // step done: removed at its end
        ShadowLooper.idleMainLooper();                                    // its callback waits the step's delay
        // The step's delay of 100 waits 400 ms here: at 399 ms target 4 has no actions yet, and
        // one more millisecond starts its step.
        shadowOf(engine.drawHandler.getLooper()).idleFor(Duration.ofMillis(399));
        assertNull(p4.actions);
        shadowOf(engine.drawHandler.getLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(p4.actions.get(0) instanceof FieldBouncer);            // then the next step on target 4
        frames(s, 2);
        // Two frames take yShift to its end of 20, which is 40 in y units.
        assertEquals(40, p4.yShift, 1e-9);
        ShadowLooper.idleMainLooper();
        shadowOf(engine.drawHandler.getLooper()).idle();                  // delay 0: back to the first step
        assertEquals(2, p3.actions.size());

        frames(s, 4);
        // After eight frames alpha sits exactly at 1, which does not yet count as passing the end,
        // so the trigger has not fired.
        assertEquals(250, s.partsById.get(2).x, 1e-9);
        s.update();                                                       // alpha passes 1 and wraps:
        assertEquals(0.125, p1.alpha, 1e-9);
        assertEquals(270, s.partsById.get(2).x, 1e-9);                    // the trigger adds 10 x units

        // An iris r of 10 is 20 on screen in x units, which is the bound checked below.
        double r = Math.hypot(s.partsById.get(12).xShift, s.partsById.get(12).yShift);
        assertTrue(r > 0 && r <= 20 + 1e-9);                               // the iris wanders within r
    }
}
