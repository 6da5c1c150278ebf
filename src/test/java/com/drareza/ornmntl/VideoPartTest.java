/*
 * Checks, through WallpaperHost, that a part with an InterfaceBgPartVideoPlayer draws its video's
 * decoded frames, and that a playing video does not hold back the time-over scene. The test writes
 * the params, a scene JSON, a grey poster sprite, a preview image and a two-frame I420 video. It
 * then starts the engine, attaches a 320x470 surface and marks the engine visible. awaitColour
 * runs the draw looper in 34 ms steps and reads each frame back from the host's ImageReader until
 * enough pixels match. The green frame, the magenta frame and the timeisup panel must appear in
 * that order.
 */
package com.drareza.ornmntl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodecInfo.CodecCapabilities;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import wallpaper.TestVideos;

/** A part with an InterfaceBgPartVideoPlayer shows the video's frames in the drawn wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class VideoPartTest {
    /**
     * JUnit makes a new instance for each test, so the host, and with it the engine and reader,
     * belong to one test only.
     */
    private final WallpaperHost host = new WallpaperHost();

    /** Lets the wallpaper run on until a drawn frame has pixels of the colour, or fails. */
    private void awaitColour(String name, IntPredicate colour) throws InterruptedException {
        // The loop makes up to 100 tries. Each try adds 34 ms of clock time, just over one 30 fps
        // frame, and then sleeps a real 20 ms so work outside the looper can run.
        for (int i = 0; i < 100; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(34));
            shadowOf(host.engine.drawHandler.getLooper()).idle();
            // Each try expects the idle above to have left a new image in the reader.
            Image img = host.reader.acquireNextImage();
            Image.Plane plane = img.getPlanes()[0];
            // The width is the row stride divided by 4 bytes per pixel, so any row padding becomes
            // extra columns instead of shearing the rows. The bytes are copied in their raw order,
            // which is why the test picks colours that read the same whichever of R and B comes
            // first.
            Bitmap frame = Bitmap.createBitmap(plane.getRowStride() / 4, img.getHeight(), Bitmap.Config.ARGB_8888);
            frame.copyPixelsFromBuffer(plane.getBuffer());
            // The image is closed to free its slot, because the reader holds at most three images
            // at a time.
            img.close();
            int[] px = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(px, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            int n = 0;
            for (int p : px) if (colour.test(p)) n++;
            // A frame counts only when more than 50 of its pixels match.
            if (n > 50) return;
            Thread.sleep(20);
        }
        throw new AssertionError("no " + name + " video frame drawn");
    }

    @Test
    public void videoFramesAreDrawnInThePart() throws Exception {
        host.writeParams("vid", "");
        // Part 1 sits at (500,500), and its 32x32 sprite is offset by 16,16, which is half its
        // size.
        host.writeFile("ornmnts/vid/vid.json", "{\"ornmntEngineVer\":6,\"wallpaperFramerate\":30,"
                + "\"spritesResolution\":100,\"coordinatesResolution\":1000,\"bgSprite\":\"\","
                + "\"bgColor\":{\"r\":0,\"g\":0,\"b\":0},\"drawBgColor\":1,\"overlayColor\":{\"r\":0,\"g\":0,\"b\":0},"
                + "\"overlayAlpha\":0,\"bgParts\":[{\"bgPartType\":\"BgPartStatic\",\"gameId\":1,\"depth\":1,"
                + "\"x\":500,\"y\":500,\"sprite\":\"poster\",\"spriteXOffset\":16,\"spriteYOffset\":16,\"interfaces\":[{\"name\":\"InterfaceBgPartVideoPlayer\","
                + "\"video\":\"clip.vid\",\"loopMode\":0,\"xOffset\":0.5,\"yOffset\":0.5}]}]}");
        // The part's sprite, replaced by the video's frames.
        Bitmap poster = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // Grey is none of the colours awaited below, so any match must come from the video or the
        // timeisup panel.
        poster.eraseColor(0xFF808080);
        Files.write(new File(host.app.getFilesDir(), "ornmnts/vid/poster.png").toPath(),
                WallpaperHost.png(poster, Bitmap.CompressFormat.PNG));
        // A preview image, so the engine asks no server for one.
        Files.write(new File(host.app.getFilesDir(), "ornmnts/vid/preview_app.jpg").toPath(),
                WallpaperHost.png(poster, Bitmap.CompressFormat.JPEG));
        // Two 32x32 I420 frames: green, then magenta (colours that read the same whichever of R
        // and B the host's bitmaps store first).
        TestVideos.write(new File(host.app.getFilesDir(), "ornmnts/vid/clip.vid"), 32, 32,
                CodecCapabilities.COLOR_FormatYUV420Planar, 32, 1000,
                TestVideos.i420(32, 32, 145, 54, 34), TestVideos.i420(32, 32, 107, 202, 222));

        host.start(false);
        host.attachSurface(320, 470);
        // The private visibility fields are set before onVisibilityChanged, so the engine sees
        // itself as shown.
        host.set("mVisible", true);
        host.set("mReportedVisible", true);
        host.engine.onVisibilityChanged(true);
        // The mask clears the lowest bit of red and of blue. A pixel therefore passes with R and B
        // at 0 or 1 and G at 255.
        awaitColour("green", p -> (p & 0xFFFEFFFE) == 0xFF00FF00);
        // Magenta must match exactly, with green at 1.
        awaitColour("magenta", p -> p == 0xFFFF01FF);
        // A playing video does not hold the time limit: after the end time "timeisup" comes, logged once.
        host.writeFile("ornmnts/timeisup/timeisup.json", WallpaperHost.TIMEISUP);
        // Moving the end time into the past makes the following frames fall after the time limit.
        host.engine.params.endTime = System.currentTimeMillis() - 1;
        awaitColour("timeisup", p -> p == 0xFFFF0000 || p == 0xFF0000FF); // its red panel, in either byte order
        // Exactly one WallpaperTimeOver event is logged, even though several frames are drawn
        // after the end time.
        assertEquals(1, FirebaseAnalytics.getInstance(host.app).events.stream().filter(e -> e.name.equals("WallpaperTimeOver")).count());
        host.engine.onDestroy();
    }
}
