package com.drareza.ornmntl;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo.CodecCapabilities;

import java.io.File;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wallpaper.TestVideos;

/** V1: a part with an InterfaceBgPartVideoPlayer shows the video's frames in the drawn wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class VideoPartTest {
    private final WallpaperHost host = new WallpaperHost();

    /** Advances the wallpaper until a drawn frame has pixels of the colour, or fails. */
    private void awaitColour(String name, IntPredicate colour) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Bitmap frame = host.advance(34);
            if (frame != null) {
                int[] px = new int[frame.getWidth() * frame.getHeight()];
                frame.getPixels(px, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
                int n = 0;
                for (int p : px) if (colour.test(p)) n++;
                if (n > 50) return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + name + " video frame drawn");
    }

    @Test
    public void videoFramesAreDrawnInThePart() throws Exception {
        host.writeParams("vid", "");
        host.writeFile("ornmnts/vid/vid.json", "{\"ornmntEngineVer\":6,\"wallpaperFramerate\":30,"
                + "\"spritesResolution\":100,\"coordinatesResolution\":1000,\"bgSprite\":\"\","
                + "\"bgColor\":{\"r\":0,\"g\":0,\"b\":0},\"drawBgColor\":1,\"overlayColor\":{\"r\":0,\"g\":0,\"b\":0},"
                + "\"overlayAlpha\":0,\"bgParts\":[{\"bgPartType\":\"BgPartStatic\",\"gameId\":1,\"depth\":1,"
                + "\"x\":500,\"y\":500,\"interfaces\":[{\"name\":\"InterfaceBgPartVideoPlayer\","
                + "\"video\":\"clip.vid\",\"loopMode\":0,\"xOffset\":0.5,\"yOffset\":0.5}]}]}");
        // Two 32x32 I420 frames: red, then blue.
        TestVideos.write(new File(host.app.getFilesDir(), "ornmnts/vid/clip.vid"), 32, 32,
                CodecCapabilities.COLOR_FormatYUV420Planar, 32, 1000,
                TestVideos.i420(32, 32, 81, 90, 240), TestVideos.i420(32, 32, 41, 240, 110));

        host.start(false);
        host.attachSurface(320, 470);
        host.setVisible(true);
        awaitColour("red", p -> p == 0xFFFF0000);
        awaitColour("blue", p -> p == 0xFF0000FF);
        host.setVisible(false);
        host.engine.onDestroy();
    }
}
