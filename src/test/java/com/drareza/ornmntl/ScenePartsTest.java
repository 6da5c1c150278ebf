/*
 * Loads one scene holding every part type and checks positions, angles and pixels after set
 * numbers of frames. Smaller scenes then cover single behaviours: path headings across zero
 * degrees, rectangle blend modes, video release on a cycler, line spans at another sprite scale,
 * and sensor retries and smoothing in the tilt controller. Every scene uses the fixture's mapping,
 * so JSON x becomes 2x - 250 and y becomes 2y, and each frame applies half a per-tick speed. Frame
 * counts in the main test add up, so adding or removing an update shifts every later expectation.
 */
package com.drareza.ornmntl;

import static com.drareza.ornmntl.SceneFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaCodecInfo.CodecCapabilities;

import app.nornemex.FlippingPart;
import app.nornemex.SkewingPart;

import com.drareza.ornmntl.bgparts.BgPart;
import com.drareza.ornmntl.bgparts.BgPartClockController;
import com.drareza.ornmntl.bgparts.BgPartSpritesCycler;
import com.drareza.ornmntl.bgparts.BgPartTiltController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import wallpaper.TestVideos;
import zalnero.FrameVideo;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

/** Every part type, loaded from one scene, drawn and moved frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class ScenePartsTest {
    /**
     * Common keys for parts drawn with a 20 px sprite at offset 5; the replace calls swap the
     * sprite name and keep the rest.
     */
    static final String S = "'sprite':'red','spriteXOffset':5,'spriteYOffset':5,'depth':10,";

    @Test
    public void everyPartTypeSitsAndMovesAsItsJsonSays() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("s2");
        sprite("s2", "red.png", 20, 20, Color.RED);
        sprite("s2", "green.png", 20, 20, Color.GREEN);
        sprite("s2", "white.png", 20, 20, Color.WHITE);
        sprite("s2", "line.png", 50, 4, Color.BLUE);
        sprite("s2", "clear.png", 20, 20, Color.TRANSPARENT);
        scene("s2", HEAD + "'bgParts':["
                + "{'bgPartType':'BgPartStatic','gameId':1," + S + "'x':175,'y':50,'scale':2},"
                + "{'bgPartType':'BgPartRotating','gameId':2," + S + "'x':250,'y':250,'selfRotationSpeed':4,'selfRotationDir':-1,"
                + " 'hasOrbitRotation':1,'orbitRotationDir':1,'orbitRotationSpeed':6,'orbitInitialAngle':0,'orbitRotationX':250,'orbitRotationY':300},"
                + "{'bgPartType':'BgPartRotating','gameId':3," + S + "'x':175,'y':100,'hasOrbitRotation':1,'orbitRotationDir':1,"
                + " 'orbitRotationSpeed':12,'orbitInitialAngle':0,'orbitCenterInstance':1},"
                + "{'bgPartType':'BgPartTree','gameId':4," + S + "'x':200,'y':350,'crownMoveDelta':5,'crownMoveSpeed':1},"
                + "{'bgPartType':'BgPartPulsing','gameId':5," + S + "'x':300,'y':350,'pulsingMinScale':1,'pulsingMaxScale':2,'pulsingScaleSpeed':0.2,'initialScale':1.5},"
                + "{'bgPartType':'BgPartLine','gameId':6,'depth':10,'sprite':'line','spriteXOffset':0,'spriteYOffset':1,'x':125,'y':400,'x2':375,'y2':400},"
                + "{'bgPartType':'BgPartLine','gameId':7,'depth':10,'sprite':'line','spriteXOffset':0,'spriteYOffset':1,'x':125,'y':425,'x2':375,'y2':425,'drawingErasing':1},"
                + "{'bgPartType':'BgPartMoving','gameId':8," + S + "'x':125,'y':450,'startX':125,'startY':450,'endX':175,'endY':450,'moveSpeed':20,'angle':0,'loopMode':2},"
                + "{'bgPartType':'BgPartSpritesCycler','gameId':9," + S + "'x':150,'y':325,'spritesArray':['red','green'],'sprChangeDelay':100,'sprChangeDur':100},"
                + "{'bgPartType':'BgPartMovingCycled','gameId':10," + S.replace("red", "green") + "'x':250,'y':475,'dir':0,'speed':10,"
                + " 'borderLeft':125,'borderTop':0,'borderRight':375,'borderBottom':500},"
                + "{'bgPartType':'BgPartScreenFitter','gameId':11,'depth':100,'sprite':'white','spriteXOffset':5,'spriteYOffset':5,'x':0,'y':125,'fitWidth':1,'fitHeight':0},"
                + "{'bgPartType':'BgPartMovingRandom','gameId':12," + S.replace("red", "clear") + "'x':0,'y':0,'moveSpeed':5},"
                + "{'bgPartType':'BgPartAttached','gameId':13," + S + "'x':0,'y':0,'attachedTo':2,'relX':10,'relY':0,'initAngle':45},"
                + "{'bgPartType':'BgPartRectangle','gameId':14,'depth':1,'x':125,'y':475,'x2':375,'y2':500,'color':{'r':0,'g':0,'b':255},'alpha':1},"
                + "{'bgPartType':'BgPartPathMover','gameId':15," + S + "'x':0,'y':0,'pathX':[125,175,175,125],'pathY':[300,300,350,300],'moveSpeed':10,'startPoint':0},"
                + "{'bgPartType':'BgPartMasker','gameId':16,'depth':0,'x':0,'y':0,'maskedObj':17,'masks':[18]},"
                + "{'bgPartType':'BgPartStatic','gameId':17," + S.replace("red", "green") + "'x':250,'y':200,'scale':5},"
                + "{'bgPartType':'BgPartStatic','gameId':18," + S + "'x':250,'y':200},"
                + "{'bgPartType':'BgPartClockController','gameId':19,'depth':0,'x':0,'y':0}]}");
        OrnmntlScene s = new OrnmntlScene(engine, "s2", 500, 1000);
        assertEquals(19, s.partsById.size());
        BgPart p2 = s.partsById.get(2), p10 = s.partsById.get(10), p12 = s.partsById.get(12);
        FlippingPart line = (FlippingPart) s.partsById.get(7);
        // Start of the random mover, kept so its first step's length and heading can be measured.
        double x12 = p12.x, y12 = p12.y;
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001)); // the animated line's first wait is under 1 s

        s.update();
        // orbit 3 degrees a frame around (250, 600) at radius 100; spin -2 degrees a frame
        assertXY(p2, 250 + 100 * Math.cos(Math.toRadians(3)), 600 - 100 * Math.sin(Math.toRadians(3)));
        assertEquals(-2, p2.image_angle, 1e-9);
        assertEquals(260, p10.x, 1e-9);                    // 20 px x 0.5 a frame, scaled once
        assertEquals(5, Math.hypot(p12.x - x12, p12.y - y12), 1e-6); // drifts 10 x 0.5 a frame
        double toCentre = Math.atan2(500 - y12, 250 - x12), heading = Math.atan2(p12.y - y12, p12.x - x12);
        assertTrue(Math.cos(heading - toCentre) > 0.86); // within 30 degrees of the centre
        frames(s, 5);
        // At 0.1 a frame over six frames, five steps reach 2.0 and one comes back to 1.9.
        assertEquals(1.9, s.partsById.get(5).scale, 1e-9);     // 1.5 up to 2, then back
        // Part 8 runs from 0 toward 100 at 20 px a frame: it reaches 100 on frame five and returns
        // to 80 on frame six.
        assertEquals(80, s.partsById.get(8).x, 1e-9);           // bounced at x 100
        assertEquals(line.maxProgress, Math.abs(line.progress), 1e-9);
        frames(s, 5);
        // Eleven frames at 10 px cover the 100 px top edge from (0, 600) and 10 px of the next
        // edge.
        assertXY(s.partsById.get(15), 100, 610);                // round the first corner of the path
        s.update();
        assertEquals(0.45, ((SkewingPart) s.partsById.get(4)).skew, 1e-9);
        s.update();
        assertEquals(1, ((BgPartSpritesCycler) s.partsById.get(9)).frameIndex);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS); // its fade
        // Part 9's (150, 325) maps to (50, 650) on screen.
        assertEquals(Color.GREEN, draw(s).getPixel(50, 650));  // the cycler's second sprite
        frames(s, 2);
        // Fifteen frames at 6 degrees make 90. Part 1 sits at (100, 100) and part 3 starts 100
        // below it, so it ends 100 to the right.
        assertXY(s.partsById.get(3), 200, 100);                 // a quarter turn round part 1
        frames(s, 15);
        // Thirty frames at 3 degrees bring part 2 a quarter turn from (350, 600) to the top of its
        // orbit.
        assertXY(p2, 250, 500);
        // Part 13 rides 20 px, its relX 10 doubled, from part 2 along part 2's spin of -60
        // degrees; its own angle is that spin plus initAngle 45.
        assertXY(s.partsById.get(13), 250 + 20 * Math.cos(Math.toRadians(-60)), 500 - 20 * Math.sin(Math.toRadians(-60)));
        assertEquals(-15, s.partsById.get(13).image_angle, 1e-9);
        String hour = String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        // The two hour digits joined equal the zero-padded 24-hour hour.
        assertEquals(hour, ((BgPartClockController) s.partsById.get(19)).timeHourDigit1 + ((BgPartClockController) s.partsById.get(19)).timeHourDigit2);

        Bitmap b = draw(s);
        // Scale 2 makes the sprite 40 px wide, from 80 to 120 around (100, 100).
        assertEquals(Color.RED, b.getPixel(82, 100));      // static, scale 2
        assertEquals(Color.WHITE, b.getPixel(78, 100));    // the screen fitter behind, full width from its centred origin
        // Fitted to the width, the 20 px square grows to 500 by 500 around y 250, so its lower
        // edge lies between 495 and 505.
        assertEquals(Color.WHITE, b.getPixel(495, 495));
        assertEquals(Color.BLACK, b.getPixel(495, 505));
        // The line's ends at x 125 and 375 map to 0 and 500 at y 800.
        assertEquals(Color.BLUE, b.getPixel(250, 800));    // static line over its full length
        assertEquals(Color.BLUE, b.getPixel(490, 800));
        // The rectangle's (125, 475)..(375, 500) covers 0..500 by 950..1000.
        assertEquals(Color.BLUE, b.getPixel(250, 990));    // rectangle
        // Part 17, scaled 5, would cover 200..300, but mask part 18 only covers 240..260, so 270
        // shows the fitter behind.
        assertEquals(Color.GREEN, b.getPixel(250, 400));   // masked object inside the mask
        assertEquals(Color.WHITE, b.getPixel(270, 400));   // and nowhere else

        frames(s, 23);
        // Fifty-three frames at 10 px carry part 10 from 250 to 780, which wraps back by the 500
        // px border width to 280.
        assertEquals(280, p10.x, 1e-9);                    // wrapped once wholly past the border
    }

    @Test
    public void pathMoverTurnsTheShortWayAcrossZeroDegrees() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("s2p");
        sprite("s2p", "red.png", 20, 20, Color.RED);
        // headings 5.7 then 354.3 degrees; 10 px a frame over 201 px, turning 5 degrees a frame
        scene("s2p", HEAD + "'bgParts':[{'bgPartType':'BgPartPathMover','gameId':1," + S
                + "'x':0,'y':0,'pathX':[100,200,300],'pathY':[300,290,300],'moveSpeed':10,'startPoint':0,'rotationSpeed':5}]}");
        OrnmntlScene s = new OrnmntlScene(engine, "s2p", 500, 1000);
        frames(s, 23);
        // The turn from 5.7 down through zero to 354.3 is 11.4 degrees, which at 5 a frame
        // completes before the frames run out.
        assertEquals(354.29, s.partsById.get(1).image_angle, 0.01);
    }

    @Test
    public void rectangleWithAnotherBlendModeDrawsPlainly() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("s2r");
        scene("s2r", HEAD + "'bgParts':[{'bgPartType':'BgPartRectangle','gameId':1,'depth':1,'x':125,'y':0,'x2':375,'y2':500,"
                + "'color':{'r':0,'g':0,'b':255},'alpha':1,'blendMode':'bm_normal'}]}");
        OrnmntlScene s = new OrnmntlScene(engine, "s2r", 500, 1000);
        s.update();
        // The rectangle covers 0..500 by 0..1000, so the screen centre is inside it.
        assertEquals(Color.BLUE, draw(s).getPixel(250, 500));
    }

    @Test
    public void stoppedSpritesCyclerReleasesItsVideo() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("s2v");
        sprite("s2v", "red.png", 20, 20, Color.RED);
        sprite("s2v", "green.png", 20, 20, Color.GREEN);
        TestVideos.write(new File(dir("s2v"), "clip.vid"), 32, 32, CodecCapabilities.COLOR_FormatYUV420Planar, 32, 1000,
                TestVideos.i420(32, 32, 145, 54, 34));
        scene("s2v", HEAD + "'bgParts':[{'bgPartType':'BgPartSpritesCycler','gameId':1," + S + "'x':250,'y':250,'spritesArray':['red','green'],"
                + "'interfaces':[{'name':'InterfaceBgPartVideoPlayer','video':'clip.vid','loopMode':0,'xOffset':0.5,'yOffset':0.5}]}]}");
        OrnmntlScene s = new OrnmntlScene(engine, "s2v", 500, 1000);
        // The video player is the part's first action.
        FrameVideo video = (FrameVideo) s.partsById.get(1).actions.get(0);
        // Waits up to about five seconds for a decoded frame, so the release happens with frames
        // pending.
        for (int i = 0; i < 500 && video.frameQueue.isEmpty(); i++) Thread.sleep(10);
        s.releaseParts();
        assertTrue(video.frameQueue.isEmpty());
        assertNull(video.decoder.codec);
    }

    @Test
    public void lineSpansItsEndPointsAtAnySpriteScale() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("s2l");
        sprite("s2l", "line.png", 50, 4, Color.BLUE);
        // spritesResolution 500 draws sprites at scale 2
        scene("s2l", HEAD.replace("'spritesResolution':1000", "'spritesResolution':500") + "'bgParts':["
                + "{'bgPartType':'BgPartLine','gameId':1,'depth':10,'sprite':'line','spriteXOffset':0,'spriteYOffset':1,'x':125,'y':400,'x2':250,'y2':400}]}");
        // The line runs from (0, 800) to (250, 800) on screen.
        OrnmntlScene s = new OrnmntlScene(engine, "s2l", 500, 1000);
        s.update();
        Bitmap b = draw(s);
        assertEquals(Color.BLUE, b.getPixel(5, 800));
        assertEquals(Color.BLUE, b.getPixel(245, 800));
        assertEquals(Color.BLACK, b.getPixel(255, 800));   // ends at its second point
    }

    @Test
    public void tiltControllerRetriesMissingSensorsThenPublishesTilt() throws Exception {
        OrnmntlWallpaperService.WallpaperEngine engine = engine("s2t");
        scene("s2t", HEAD + "'bgParts':[{'bgPartType':'BgPartTiltController','gameId':1,'depth':0,'x':0,'y':0,'tiltYTimedAutocorrectionEnabled':0}]}");
        OrnmntlScene s = new OrnmntlScene(engine, "s2t", 500, 1000);
        BgPartTiltController tilt = (BgPartTiltController) s.partsById.get(1);
        // Building the scene registers the controller for visibility changes.
        assertTrue(engine.visibilityListeners.contains(tilt));
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // For two seconds no sensors exist, so the retries so far find nothing to register.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(sm).hasListener(tilt));       // still missing: retried again later
        shadowOf(sm).addSensor(accel);
        shadowOf(sm).addSensor(magnet);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(sm).hasListener(tilt, magnet)); // magnetometer retry after 3 s
        assertFalse(shadowOf(sm).hasListener(tilt, accel));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(sm).hasListener(tilt, accel));  // accelerometer retry every 2 s

        // Held upright, rolled one way and then the other: the smoothed tilt follows, published on update.
        float[] right = tiltAfter(s, tilt, sm, accel, magnet, 4), left = tiltAfter(s, tilt, sm, accel, magnet, -4);
        assertTrue(right[0] * left[0] < 0);
        assertEquals(right[1], left[1], 1e-6);
        // Reporting invisible through the engine's first listener unregisters the controller from
        // both sensors.
        engine.visibilityListeners.get(0).onVisibilityChanged(false);
        assertFalse(shadowOf(sm).hasListener(tilt));
    }

    /** One accelerometer and one magnetometer reading from rest; returns the tilt published on update. */
    static float[] tiltAfter(OrnmntlScene s, BgPartTiltController tilt, SensorManager sm, Sensor accel, Sensor magnet, float sideways) {
        // Clears smoothing and the last readings, so each call starts from rest whatever the
        // previous call left.
        tilt.smoothedX = tilt.smoothedY = 0;
        tilt.accelValues = tilt.magnetValues = null;
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[]{sideways, 9, 0}).build());
        SensorEventBuilder north = SensorEventBuilder.newBuilder().setSensor(magnet).setValues(new float[]{0, -20, -40});
        shadowOf(sm).sendSensorEventToListeners(north.build());
        // Tilt is copied to tiltX and tiltY only here, on update.
        s.update();
        float[] published = {tilt.tiltX, tilt.tiltY};
        assertEquals(tilt.smoothedY, published[1], 0);
        // each further reading closes 5% of the remaining gap (2 ticks x 0.025 at 30 fps)
        shadowOf(sm).sendSensorEventToListeners(north.build());
        // The first full reading moved smoothedX from 0 to 0.05 of its target and was published.
        // The next adds 0.05 of the remaining 0.95, so smoothedX becomes 0.0975, which is 1.95
        // times the published value.
        assertEquals(1.95 * published[0], tilt.smoothedX, 1e-6);
        // tiltX keeps the published value until the next update.
        assertEquals(published[0], tilt.tiltX, 0);
        return published;
    }

    static void assertXY(BgPart p, double x, double y) {
        assertEquals(x, p.x, 1e-6);
        assertEquals(y, p.y, 1e-6);
    }
}
