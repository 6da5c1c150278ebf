/*
 * Decoder that gets decoded frames as YUV byte buffers and turns them into RGBA with a
 * RenderScript intrinsic on its own handler thread, then hands them to the frame listener.
 * configure must run before output arrives, since it creates the queue, thread, handler and
 * script. The callback queues each output buffer and posts the drain task when the queue was
 * empty. Format changes record the layout that the drain task reads when it first builds its
 * allocations.
 */
package wallpaper;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class RenderScriptVideoDecoder extends VideoDecoder {
    public RenderScriptVideoDecoder(String path, int loopMode, Context context,
                                    FrameListener listener,
                                    int decoderIndex) {
        super(path, loopMode, context, listener, decoderIndex);
    }

    /**
     * The head is the frame being converted; it leaves the queue only after the listener returns.
     */
    public ConcurrentLinkedQueue<FrameInfo> pendingFrames;
    public RenderScript renderScript;
    public HandlerThread thread;
    public Handler handler;
    /**
     * Row and plane sizes from the last format change. Before API 23 they fall back to width and
     * height.
     */
    public int stride;
    public int sliceHeight;
    public ScriptIntrinsicYuvToRGB yuvToRgbScript;
    public int colorFormat;
    public Allocation inputAllocation;
    public Allocation outputAllocation;

    public boolean isSemiPlanar = false;

    @Override
    public final void configure(MediaFormat format) {
        pendingFrames = new ConcurrentLinkedQueue<>();
        thread = new HandlerThread("ConvToRGB");
        thread.setPriority(Thread.MAX_PRIORITY);
        // A null surface and flags 0 configure a decoder whose output comes back as byte buffers,
        // which the drain task copies out.
        codec.configure(
            format,
            null,
            null,
            0
        );
        renderScript = RenderScript.create(context);
        renderScript.setPriority(RenderScript.Priority.NORMAL);
        yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(
            renderScript,
            Element.RGBA_8888(renderScript)
        );

        // The thread must be started before getLooper, which returns null for an unstarted thread
        // and would break the Handler constructor.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public final CodecCallback createCallback() {
        return new ToRgbCallback();
    }

    @Override
    public final boolean isRedBlueSwapped() {
        return this.isSemiPlanar;
    }

    /**
     * Queued buffers go back to the codec before super.release stops and nulls it. The null queue
     * then makes a running drain task exit at its next check.
     */
    @Override
    public final void release() {
        // release pending frames first
        if (pendingFrames != null) {
            for (FrameInfo i : pendingFrames) {
                releaseOutputBuffer(i.bufferIndex);
            }
            pendingFrames = null;
        }
        super.release();
        if (renderScript != null) {
            renderScript.destroy();
        }
        if (handler != null) {
            // Removes a drain post that has not started yet; a running one ends through the null
            // queue.
            handler.removeCallbacks(drainTask);
        }
        if (thread != null) {
            thread.quit();
        }
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
    }

    @Override
    public final void releaseOutputBuffer(double bufferIndex) {
        try {
            codec.releaseOutputBuffer((int) bufferIndex, false);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    // converts queued YUV output buffers to RGBA and hands them to the listener
    public final Runnable drainTask = new Runnable() {

        @Override
        public final void run() {
            // Keeps converting until the queue is empty, peeking rather than polling so the head
            // stays queued while it is processed.
            while (true) {
                FrameInfo frameInfo;
                int bufferIndex;
                try {
                    // A queue nulled by release shows up as NullPointerException and ends the
                    // task.
                    if (pendingFrames.isEmpty()) return;
                    frameInfo = pendingFrames.peek();
                    bufferIndex = frameInfo.bufferIndex;
                } catch (NullPointerException e) {
                    return;
                }
                try {
                    ByteBuffer frameBuffer = null;
                    // A zero-size frame, such as an end-of-stream buffer with no data, reaches the
                    // listener with a null buffer.
                    if (frameInfo.size > 0) {
                        ByteBuffer yuvTemp = codec.getOutputBuffer(bufferIndex);
                        // Copied into a heap buffer because copyFrom below needs a backing array.
                        ByteBuffer yuvBuffer = ByteBuffer.allocate(yuvTemp.capacity());
                        yuvBuffer.put(yuvTemp);
                        // Allocations are built once, on the first frame with data, from the
                        // stride, slice height and colour format known at that time. Later frames
                        // reuse them.
                        if (inputAllocation == null) {
                            Type.Builder inTypeBuilder =
                                new Type.Builder(renderScript, Element.YUV(renderScript));
                            // Any format other than YUV420 planar is read as NV21 over stride by
                            // slice height; stride 1920 and slice height 1088 give a 1920 by 1088
                            // input. Planar output is read as YV12 over width by height.
                            if (colorFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                inTypeBuilder
                                    .setX(stride)
                                    .setY(sliceHeight)
                                    .setYuvFormat(ImageFormat.NV21);
                            } else {
                                inTypeBuilder
                                    .setX(width)
                                    .setY(height)
                                    .setYuvFormat(ImageFormat.YV12);
                            }
                            inputAllocation = Allocation.createTyped(
                                renderScript,
                                inTypeBuilder.create(),
                                Allocation.USAGE_SCRIPT
                            );
                            // RGBA 8888 at the video size takes four bytes per pixel, so 1920 by
                            // 1080 gives 8,294,400 bytes.
                            Type.Builder outTypeBuilder =
                                new Type.Builder(
                                    renderScript,
                                    Element.RGBA_8888(renderScript)
                                ).setX(width)
                                 .setY(height);
                            outputAllocation = Allocation.createTyped(
                                renderScript,
                                outTypeBuilder.create(),
                                Allocation.USAGE_SCRIPT
                            );
                            yuvToRgbScript.setInput(inputAllocation);
                        }
                        inputAllocation.copyFrom(yuvBuffer.array());
                        yuvToRgbScript.forEach(outputAllocation);
                        frameBuffer = ByteBuffer.allocate(
                            outputAllocation.getBytesSize()
                        );
                        outputAllocation.copyTo(frameBuffer.array());
                    }
                    // On success this method does not hand the codec buffer back; on failure the
                    // catch below does.
                    frameListener.onFrameDecoded(frameBuffer, frameInfo, RenderScriptVideoDecoder.this);
                } catch (Exception e) {
                    // A failed frame is returned to the codec and sets state 4, and the loop still
                    // moves on to the next frame.
                    try {
                        releaseOutputBuffer(bufferIndex);
                        state = 4;
                        e.printStackTrace();
                    } catch (NullPointerException e2) {
                        break;
                    }
                }
                // Polling only now keeps the queue non-empty during conversion, so the callback
                // posts no second drain task meanwhile.
                try {
                    if (pendingFrames != null)
                        pendingFrames.poll();
                } catch (NullPointerException e2) {
                    break;
                }
            }
        }

    };

    public final class ToRgbCallback extends CodecCallback {
        @Override
        public final void onInputBufferAvailable(MediaCodec codec, int index) {
            feedInputBuffer(new InputRequest(index));
        }

        @Override
        public final void onOutputBufferAvailable(MediaCodec codec, int bufferIndex, MediaCodec.BufferInfo info) {
            try {
                super.onOutputBufferAvailable(codec, bufferIndex, info);
                FrameInfo frame = new FrameInfo(bufferIndex, info.presentationTimeUs, info.size);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    frame.endOfStream = true;
                pendingFrames.add(frame);
                // Size 1 means the queue was empty before this add, so a drain task is posted to
                // process it. Otherwise the queued task will reach this frame.
                if (pendingFrames.size() == 1) {
                    handler.post(drainTask);
                }
            } catch (NullPointerException e) {
                // Output arriving while the queue or handler is null, before configure or after
                // release, is only printed.
                e.printStackTrace();
            }
        }

        @Override
        public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            isSemiPlanar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 stride and slice height come from the format; earlier releases
                // assume planes exactly width by height.
                stride = format.getInteger(MediaFormat.KEY_STRIDE);
                sliceHeight = format.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
            } else {
                stride = width;
                sliceHeight = height;
            }
            if (frameListener != null) {
                frameListener.onReady();
            }
        }
    }
}
