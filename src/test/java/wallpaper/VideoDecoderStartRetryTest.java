/*
 * Writes a 2x2, one-frame planar YUV clip through TestVideos, sets how many codec configurations
 * should fail, and creates a VideoDecoder whose listener collects decoded frames. The tests then
 * read the decoder's state and startFailures, wait for its looper thread to end after each failed
 * start, and advance the main looper by one second so the retry runs. State 4 is what both a
 * missing duration and a failed start leave.
 */
package wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaCodecInfo.CodecCapabilities;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A codec that fails to start is re-opened one second later, at most three starts in all. */
@RunWith(RobolectricTestRunner.class)
public class VideoDecoderStartRetryTest {
    /**
     * The decoder adds frames from its own looper thread while the test thread polls the list.
     */
    private final List<ByteBuffer> frames = new CopyOnWriteArrayList<>();

    private VideoDecoder start(int failures) throws Exception {
        return start(failures, 1000);
    }

    private VideoDecoder start(int failures, long durationUs) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = TestVideos.write(new File(context.getFilesDir(), "clip.vid"), 2, 2,
                CodecCapabilities.COLOR_FormatYUV420Planar, 2, durationUs, TestVideos.i420(2, 2, 81, 90, 240));
        // Set after write, which resets it to 0.
        TestVideos.failures = failures;
        return VideoDecoder.create(file.getPath(), 0, context, new VideoDecoder.FrameListener() {
            @Override
            public void onFrameDecoded(ByteBuffer frame, VideoDecoder.FrameInfo info, VideoDecoder decoder) {
                frames.add(frame);
            }

            @Override
            public void onReady() {
            }
        }, -1);
    }

    /** Waits until start n has failed and its decoder thread has ended. */
    private static void awaitFailedStart(VideoDecoder decoder, int n) throws InterruptedException {
        // Polls every 5 ms for up to 5 s; if the deadline passes, the assert fails and shows the
        // count reached.
        long end = System.currentTimeMillis() + 5000;
        while (decoder.startFailures < n && System.currentTimeMillis() < end) Thread.sleep(5);
        assertEquals(n, decoder.startFailures);
        // Joining the looper thread makes sure the failed start has fully ended before the test
        // advances time.
        decoder.looper.getThread().join(5000);
    }

    @Test
    public void videoWithoutADurationFailsToOpen() throws Exception {
        // -1 leaves KEY_DURATION out of the format; the decoder is in state 4 right after create.
        VideoDecoder decoder = start(0, -1);
        assertEquals(4, decoder.state);
    }

    @Test
    public void codecFailingOnceStartsOnTheRetry() throws Exception {
        VideoDecoder decoder = start(1);
        awaitFailedStart(decoder, 1);
        assertEquals(4, decoder.state);
        // Advancing one second runs the retry scheduled after the failure; the second configure
        // passes because failures is 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long end = System.currentTimeMillis() + 5000;
        while (frames.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(5);
        // Two configures: the one that failed and the retry.
        assertEquals(2, TestVideos.configured.get());
        assertEquals("first pixel red", 255, frames.get(0).get(0) & 0xFF);
        decoder.release();
    }

    @Test
    public void codecThatNeverStartsIsGivenUpAfterThreeStarts() throws Exception {
        // Integer.MAX_VALUE makes every configure throw.
        VideoDecoder decoder = start(Integer.MAX_VALUE);
        for (int n = 1; n <= 3; n++) {
            awaitFailedStart(decoder, n);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Five more seconds bring no fourth configure, so no retry follows the third failure.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(3, TestVideos.configured.get());
        assertEquals(3, decoder.startFailures);
        assertEquals(4, decoder.state);
        assertTrue(frames.isEmpty());
    }
}
