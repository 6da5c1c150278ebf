/*
 * Writes the given frames back to back into a file and registers the same bytes with Robolectric's
 * shadow extractor as one raw-video track, described by size, colour format, stride and an
 * optional duration. A shadow "video/raw" decoder copies each input buffer to its output
 * unchanged. Codec configurations are counted in configured, and while that count is within
 * failures the decoder throws a CodecException, which lets callers exercise start retries. i420
 * builds a single-colour frame.
 */
package wallpaper;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Raw YUV 4:2:0 video files for Robolectric's MediaExtractor and MediaCodec: the extractor finds
 * the track by the opened file's content, and a "video/raw" decoder passes each frame through.
 */
public final class TestVideos {
    /** Codec configurations seen; the first {@code failures} of them throw a CodecException (write() resets both). */
    public static final AtomicInteger configured = new AtomicInteger();
    /**
     * Read on every configure; set it after write, since write resets it to 0.
     */
    public static int failures;

    public static File write(File file, int width, int height, int colorFormat, int stride,
                             long durationUs, byte[]... frames) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] f : frames) data.write(f);
        byte[] bytes = data.toByteArray();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_RAW, width, height);
        if (durationUs >= 0) format.setLong(MediaFormat.KEY_DURATION, durationUs); // -1: no duration entry
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_STRIDE, stride);
        // Turns an opened file descriptor into the file's whole content as a Latin-1 string; the
        // offset is ignored. That is the same form as the key registered below, so any file
        // holding these bytes finds this track. The transform is static, so the last write applies
        // to every descriptor.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                return new String(new FileInputStream(fd).readAllBytes(), ISO_8859_1);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // ISO-8859-1 maps each byte to exactly one char, so the content string round-trips the
        // bytes without loss.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(new String(bytes, ISO_8859_1)), format, bytes);
        configured.set(0);
        failures = 0;
        // Both buffer sizes are the first frame's length, so every frame is expected to be that
        // size.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_RAW, new ShadowMediaCodec.CodecConfig(
                frames[0].length, frames[0].length, new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat f, Surface s, MediaCrypto c, int flags) {
                        // The count rises before the comparison: with failures 1, the first
                        // configure gets 1 <= 1 and throws, and the second gets 2 and goes
                        // through.
                        if (configured.incrementAndGet() <= failures) {
                            // CodecException's constructor is not public, so it is called through
                            // ReflectionHelpers with error code 0, action code 0 and a message.
                            throw ReflectionHelpers.callConstructor(MediaCodec.CodecException.class,
                                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                                    ClassParameter.from(String.class, "cannot start"));
                        }
                    }
                }));
        return file;
    }

    /** One I420 frame of width x height in a single colour. */
    public static byte[] i420(int width, int height, int y, int u, int v) {
        // I420 layout: a Y plane of w*h bytes, then U and V planes of w*h/4 each. For 2x2 that is
        // 6 bytes: Y at 0-3, U at 4, V at 5.
        byte[] f = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(f, 0, width * height, (byte) y);
        java.util.Arrays.fill(f, width * height, width * height * 5 / 4, (byte) u);
        java.util.Arrays.fill(f, width * height * 5 / 4, f.length, (byte) v);
        return f;
    }
}
