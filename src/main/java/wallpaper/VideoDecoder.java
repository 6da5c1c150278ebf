/*
 * Base for video decoders that read track 0 of a file or asset with MediaExtractor and feed its
 * samples to a MediaCodec. The constructor opens the source at once, records the track's size and
 * duration, and starts a VideoDecoder thread running a DispatchRunnable for this decoder.
 * Subclasses supply codec configuration, the codec callback and output release. State moves from 1
 * to 3 when output appears and to 4 on open, feed or codec errors. A codec error triggers a full
 * release and reopen.
 */
package wallpaper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.util.SparseArray;

import app.task.DispatchRunnable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class VideoDecoder {
    public final String path;
    public final int loopMode;
    public final Context context;
    public final FrameListener frameListener;
    public final int decoderIndex;
    public MediaExtractor extractor;
    public MediaCodec codec;
    public int width;
    public int height;
    public long durationUs;
    public SparseArray<ByteBuffer> buffers;
    public int startFailures = 0;
    public int state = 1;
    public Looper looper;

    /**
     * API 31 and later use Api31VideoDecoder; older versions use the RenderScript decoder.
     */
    public static VideoDecoder create(final String path, final int loopMode, final Context context,
                               final FrameListener listener, final int decoderIndex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new Api31VideoDecoder(path, loopMode, context, listener, decoderIndex);
        } else {
            return new RenderScriptVideoDecoder(path, loopMode, context, listener, decoderIndex);
        }
    }

    /**
     * open runs inside this constructor, before any subclass field initialisers, and the thread it
     * starts is live from that point.
     */
    public VideoDecoder(String path, int loopMode, Context context, FrameListener listener,
                        int decoderIndex) {
        this.path = path;
        this.loopMode = loopMode;
        this.context = context;
        this.frameListener = listener;
        this.decoderIndex = decoderIndex;
        open();
    }

    public abstract CodecCallback createCallback();

    @Deprecated
    public boolean isRedBlueSwapped() {
        return false;
    }

    /**
     * Records width, height and duration as a side effect of returning the format.
     */
    public MediaFormat readTrackFormat() {
        MediaFormat format = extractor.getTrackFormat(0);
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        durationUs = format.getLong(MediaFormat.KEY_DURATION);
        return format;
    }

    public void open() {
        extractor = new MediaExtractor();
        try {
            try {
                // A plain file path is tried first. Only FileNotFoundException falls through to
                // the app assets; other IOExceptions go to the outer handler.
                try (FileInputStream stream = new FileInputStream(path)) {
                    extractor.setDataSource(stream.getFD());
                }
            } catch (FileNotFoundException e) {
                try (AssetFileDescriptor assetFd = context.getAssets().openFd(path)) {
                    extractor.setDataSource(
                        assetFd.getFileDescriptor(),
                        assetFd.getStartOffset(),
                        assetFd.getLength()
                    );
                }
            }
            MediaFormat format = readTrackFormat();
            extractor.selectTrack(0);
            // Track 0 is selected before the dispatch thread starts.
            new Thread(new DispatchRunnable(this, format, 15), "VideoDecoder").start();
        } catch (IOException | IllegalStateException | NullPointerException ex) {
            // Any open failure, a track 0 without width, height or duration among them (the
            // lookups throw NullPointerException), sets state 4 and releases what was opened.
            state = 4;
            release();
            ex.printStackTrace();
        }
    }

    public abstract void configure(MediaFormat format);

    /**
     * Synchronized, so callers on different threads read and queue samples one at a time.
     */
    public synchronized void feedInputBuffer(final InputRequest request) {
        int sampleSize;
        try {
            ByteBuffer buffer = codec.getInputBuffer(request.bufferIndex);
            sampleSize = extractor.readSampleData(buffer, 0);
            // -1 means the extractor has run out of samples. With loopMode 1 it seeks back to the
            // first sync frame and rereads, so playback repeats. Any other mode queues an empty
            // end-of-stream buffer instead.
            if (sampleSize == -1) {
                if (loopMode == 1) {
                    extractor.seekTo(0L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    sampleSize = extractor.readSampleData(buffer, 0);
                } else {
                    codec.queueInputBuffer(request.bufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    return;
                }
            }
            // Each sample keeps its own timestamp, and the extractor advances only after the queue
            // call succeeds.
            codec.queueInputBuffer(request.bufferIndex, 0, sampleSize, extractor.getSampleTime(), 0);
            extractor.advance();
        } catch (IllegalStateException | IllegalArgumentException e) {
            // Feed errors set state 4 and are printed; nothing is retried here.
            state = 4;
            e.printStackTrace();
        }
    }

    /**
     * codec.stop is caught, so a codec that cannot be stopped is still released. Nulling codec
     * makes later calls skip it, while extractor, always set by open, is released on every call.
     */
    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            codec.release();
            codec = null;
        }
        extractor.release();
        if (buffers != null) {
            buffers = null;
        }
        if (looper != null) {
            looper.quit();
        }
    }

    public abstract void releaseOutputBuffer(double bufferIndex);

    /**
     * Describes one decoded output buffer; endOfStream is the only mutable field and is set after
     * construction by the callback.
     */
    public static final class FrameInfo {

        public FrameInfo(final int bufferIndex, final long ptsUs, final int size) {
            this.bufferIndex = bufferIndex;
            this.presentationTimeUs = ptsUs;
            this.size = size;
        }

        public final int bufferIndex;
        public final long presentationTimeUs;
        public final int size;
        public boolean endOfStream = false;

    }

    public static final class InputRequest {

        public InputRequest(final int id) {
            this.bufferIndex = id;
        }

        public final int bufferIndex;

    }

    public interface FrameListener {

        void onFrameDecoded(final ByteBuffer decodedFrame, final FrameInfo info, final VideoDecoder decoder);

        @Deprecated(since = "31") void onReady();

    }

    public abstract class CodecCallback extends MediaCodec.Callback {

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            // Sets state 3 on every output buffer; overriding subclasses must call super to keep
            // this.
            state = 3;
        }

        @Override
        public final void onError(MediaCodec codec, MediaCodec.CodecException e) {
            // State stays 4 after the reopen until output arrives again, because open changes
            // state only on failure. open also starts a new dispatch thread.
            state = 4;
            e.printStackTrace();
            release();
            open();
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        }

    }

}
