/*
 * Tests VideoDecodersHandler with wallpaper.VideoDecoder on clips written by TestVideos.
 * initDecoder opens a file and returns JSON with width, height, duration and decoder index ind, or
 * "err". A decoder thread then posts each frame as an async event of type 70 carrying a buffer
 * index and size. It converts the frame to RGBA for fillFrameBuffer and waits for releaseBuffer
 * before sending the next one. A final event with lastFrame 1 and size 0 ends the stream.
 */
package com.drareza.ornamentaltheapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo.CodecCapabilities;
import android.util.SparseArray;

import com.yoyogames.runner.RunnerJNILib;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wallpaper.TestVideos;
import wallpaper.VideoDecoder;

@RunWith(RobolectricTestRunner.class)
public class VideoDecodersHandlerTest {
    private RunnerActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RunnerActivity.class).create().get();
        // Reset after create so that only events from the test body are counted.
        RunnerJNILib.reset();
    }

    /** The async event n (1-based), waited for while the decoder thread works. */
    static Map<String, Object> awaitEvent(int n) throws InterruptedException {
        // Polls every 5 ms for up to 5 s; the size check afterwards fails with a message if the
        // event never arrives.
        long end = System.currentTimeMillis() + 5000;
        List<RunnerJNILib.AsyncEvent> events;
        while ((events = RunnerJNILib.events()).size() < n && System.currentTimeMillis() < end) Thread.sleep(5);
        assertTrue("event " + n + " of " + events.size(), events.size() >= n);
        // Every awaited event must be of type 70; OSUtilsTest's sprite events go through this same
        // check.
        assertEquals(70, events.get(n - 1).type);
        return events.get(n - 1).map;
    }

    /** Pixel i of an RGBA frame as "r,g,b,a". */
    static String rgba(byte[] px, int i) {
        // Masking with 0xFF turns the signed Java byte into 0..255, so alpha prints as 255 rather
        // than -1.
        return (px[4 * i] & 0xFF) + "," + (px[4 * i + 1] & 0xFF) + "," + (px[4 * i + 2] & 0xFF) + "," + (px[4 * i + 3] & 0xFF);
    }

    private static byte[] frame(double ind, Map<String, Object> event) {
        // Sized from the event's size field: for 4x2 RGBA that is 4 × 2 × 4 = 32.
        ByteBuffer buffer = ByteBuffer.allocate(((Double) event.get("size")).intValue());
        VideoDecodersHandler.fillFrameBuffer(ind, buffer, (Double) event.get("index"));
        return buffer.array();
    }

    @Test
    public void gameGetsEachFrameAsRgbaThenTheLastFrameMark() throws Exception {
        // 4x2 NV12 with luma rows padded to 8 bytes: red left half, blue right half; then green.
        byte r = 81, b = 41, g = (byte) 145;
        // Each luma row is 4 pixels plus 4 padding bytes, matching stride 8 passed below. One row
        // of interleaved UV pairs follows, one pair per 2x2 block, then padding.
        byte[] redBlue = {r, r, b, b, 0, 0, 0, 0, r, r, b, b, 0, 0, 0, 0, 90, (byte) 240, (byte) 240, 110, 0, 0, 0, 0};
        byte[] green = {g, g, g, g, 0, 0, 0, 0, g, g, g, g, 0, 0, 0, 0, 54, 34, 54, 34, 0, 0, 0, 0};
        // Width 4, height 2, NV12 colour format, stride 8, duration 80000, then the frames in the
        // order they are decoded.
        TestVideos.write(new File(activity.getFilesDir(), "intro.vid"), 4, 2,
                CodecCapabilities.COLOR_FormatYUV420SemiPlanar, 8, 80000, redBlue, green);

        JSONObject info = new JSONObject(VideoDecodersHandler.initDecoder("intro.vid", 30));
        assertEquals("4x2 80000", info.getInt("width") + "x" + info.getInt("height") + " " + info.getLong("duration"));
        double ind = info.getInt("ind");

        Map<String, Object> first = awaitEvent(1);
        assertEquals(48711.0, first.get("id"));
        assertEquals(ind, first.get("decoderIndex"));
        assertEquals(32.0, first.get("size"));
        assertEquals(0.0, first.get("swapRB"));
        assertTrue(first.containsKey("time"));
        assertFalse(first.containsKey("lastFrame"));
        // Pixels 0 and 5 (row 0 column 0, row 1 column 1) are in the left half and pixel 3 in the
        // right, so the padding after each row was skipped correctly.
        byte[] px = frame(ind, first);
        assertEquals("255,0,0,255", rgba(px, 0));
        assertEquals("0,0,255,255", rgba(px, 3));
        assertEquals("255,0,0,255", rgba(px, 5));
        // The next frame comes only once the game gives the buffer back.
        Thread.sleep(50);
        assertEquals(1, RunnerJNILib.events().size());
        VideoDecodersHandler.releaseBuffer(ind, (Double) first.get("index"));

        Map<String, Object> second = awaitEvent(2);
        // Pixel 7 is the last of the frame, showing the second frame fills the whole buffer.
        assertEquals("0,255,1,255", rgba(frame(ind, second), 7));
        VideoDecodersHandler.releaseBuffer(ind, (Double) second.get("index"));

        Map<String, Object> last = awaitEvent(3);
        assertEquals(1.0, last.get("lastFrame"));
        assertEquals(0.0, last.get("size"));
        // Frees decoder ind once the last-frame mark has arrived.
        VideoDecodersHandler.release(ind);
    }

    @Test
    public void framesOfTwoDecodersAtOnceAllReachTheGame() throws Exception {
        // Two decoders (no file behind them), each handing frames in from its own thread as a decoder thread does.
        Thread[] threads = new Thread[2];
        for (int d = 0; d < 2; d++) {
            // Passing d as the index keeps the two decoders distinct; each gets its own empty
            // buffers map.
            VideoDecoder decoder = VideoDecoder.create("none.vid", 0, activity, null, d);
            decoder.buffers = new SparseArray<>();
            threads[d] = new Thread(() -> {
                // Each call, with a null buffer and FrameInfo(i, i, 0), must post exactly one
                // event.
                for (int i = 0; i < 5000; i++) VideoDecodersHandler.sendBufferToGM(null, new VideoDecoder.FrameInfo(i, i, 0), decoder);
            });
        }
        for (Thread t : threads) t.start();
        for (Thread t : threads) t.join();
        // 2 × 5000 events; fewer means concurrent sends lost some.
        assertEquals(10000, RunnerJNILib.events().size());
    }

    @Test
    public void fileThatCannotBeOpenedGivesErr() {
        // A missing file gives "err" and posts no event.
        assertEquals("err", VideoDecodersHandler.initDecoder("missing.vid", 30));
        assertTrue(RunnerJNILib.events().isEmpty());
    }
}
