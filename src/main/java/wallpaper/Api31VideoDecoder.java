/*
 * Decodes video with MediaCodec callbacks and no output surface. The callback feeds input buffers
 * as they free up, records the output layout when the format changes, and converts each non-empty
 * output buffer with toRgba. The RGBA frame goes to the listener with a FrameInfo holding the
 * buffer index, which the listener passes back to releaseOutputBuffer.
 */
package wallpaper;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * The VideoDecoder for API 31 and later, where RenderScript is deprecated. The codec decodes into
 * ByteBuffers; each YUV 4:2:0 frame is converted to RGBA (width x height x 4 bytes) on the decoder
 * thread and handed to the listener, which releases the codec buffer when it is done with it.
 */
public final class Api31VideoDecoder extends VideoDecoder {
    public Api31VideoDecoder(String path, int loopMode, Context context, FrameListener listener,
                             int decoderIndex) {
        super(path, loopMode, context, listener, decoderIndex);
    }

    // No initializers: the decoder thread may set these before this constructor body runs.
    public int colorFormat;
    /**
     * Bytes per luma row, which can exceed width; width is used when the format gives none.
     */
    public int stride;
    /**
     * Luma rows before the chroma starts, which can exceed height; height is used when the format
     * gives none.
     */
    public int sliceHeight;

    @Override
    public final void configure(MediaFormat format) {
        // No surface, so output comes as ByteBuffers.
        codec.configure(format, null, null, 0);
    }

    @Override
    public final CodecCallback createCallback() {
        return new RgbaCallback();
    }

    @Override
    public final void releaseOutputBuffer(double bufferIndex) {
        try {
            // The index arrives as a double and is truncated to int; false means nothing is
            // rendered to a surface.
            codec.releaseOutputBuffer((int) bufferIndex, false);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * BT.601 limited-range YUV to RGBA. Planar output is I420 (U plane, then V plane); any other
     * format is read as semi-planar NV12 (interleaved U,V) at the same stride as the luma.
     */
    public final ByteBuffer toRgba(ByteBuffer yuv) {
        // A fresh array for every frame: 640x360 needs 921,600 bytes.
        ByteBuffer rgba = ByteBuffer.allocate(width * height * 4);
        byte[] out = rgba.array();
        int base = yuv.position();
        // Chroma follows the padded luma plane: with stride 640 and sliceHeight 368 it starts
        // 235,520 bytes after base.
        int chroma = base + stride * sliceHeight;
        boolean planar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        // In I420 the U plane holds (stride/2)*(sliceHeight/2) bytes, so V starts 320*184 = 58,880
        // bytes after U in that example.
        int vPlane = chroma + (stride / 2) * (sliceHeight / 2);
        int o = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int u, v;
                if (planar) {
                    // One chroma sample covers a 2x2 pixel block: pixel (5,3) reads sample
                    // 1*(stride/2)+2.
                    int c = (y / 2) * (stride / 2) + x / 2;
                    u = yuv.get(chroma + c) & 0xFF;
                    v = yuv.get(vPlane + c) & 0xFF;
                } else {
                    // x & ~1 rounds x down to even, giving the U byte of the interleaved pair; V
                    // is the byte after it.
                    int c = chroma + (y / 2) * stride + (x & ~1);
                    u = yuv.get(c) & 0xFF;
                    v = yuv.get(c + 1) & 0xFF;
                }
                // Fixed point scaled by 256: 298 is about 1.164*256, and the +128 rounds before
                // the later >>8.
                int l = 298 * ((yuv.get(base + y * stride + x) & 0xFF) - 16) + 128;
                u -= 128;
                v -= 128;
                // Bytes go R, G, B, then A fixed at 255; for Y=235 and U=V=128 each colour is
                // (298*219+128)>>8 = 255, white.
                out[o++] = clamp((l + 409 * v) >> 8);
                out[o++] = clamp((l - 100 * u - 208 * v) >> 8);
                out[o++] = clamp((l + 516 * u) >> 8);
                out[o++] = (byte) 255;
            }
        }
        return rgba;
    }

    private static byte clamp(int c) {
        // Keeps 0 to 255; the cast then stores values above 127 as negative bytes, which read back
        // correctly when masked with 0xFF.
        return (byte) (c < 0 ? 0 : Math.min(c, 255));
    }

    public final class RgbaCallback extends CodecCallback {
        @Override
        public final void onInputBufferAvailable(MediaCodec codec, int index) {
            feedInputBuffer(new InputRequest(index));
        }

        @Override
        public final void onOutputBufferAvailable(MediaCodec codec, int bufferIndex, MediaCodec.BufferInfo info) {
            super.onOutputBufferAvailable(codec, bufferIndex, info);
            FrameInfo frame = new FrameInfo(bufferIndex, info.presentationTimeUs, info.size);
            // End of stream comes from the flags, so a final buffer can carry both data and the
            // flag.
            frame.endOfStream = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            ByteBuffer rgba = null;
            try {
                // A zero-size buffer (the end of stream) reaches the listener with a null frame,
                // as from RenderScriptVideoDecoder.
                if (info.size > 0) rgba = toRgba(codec.getOutputBuffer(bufferIndex));
            } catch (IllegalStateException e) {
                // The codec was released meanwhile.
                state = 4;
                e.printStackTrace();
                // Returns before the listener, so no frame is reported for this buffer.
                return;
            }
            // Every buffer that got this far reaches the listener, including a null frame for a
            // zero-size buffer.
            frameListener.onFrameDecoded(rgba, frame, Api31VideoDecoder.this);
        }

        @Override
        public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            // Layout of the output buffers; frames are converted with these values.
            colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
            stride = format.getInteger(MediaFormat.KEY_STRIDE, width);
            sliceHeight = format.getInteger(MediaFormat.KEY_SLICE_HEIGHT, height);
        }
    }
}
