/*
 * Lets the game runner drive video decoders through static calls whose double arguments are
 * truncated to int indices. initDecoder creates a decoder and registers it under the next index.
 * Each decoded frame reaches sendBufferToGM through the shared DecoderCallback, which stores the
 * frame in the decoder's buffers and posts an event naming the decoder and the buffer index. The
 * runner then calls fillFrameBuffer with that index to copy the frame out, and releaseBuffer and
 * release give resources back.
 */
package com.drareza.ornamentaltheapp;

import android.util.SparseArray;

import com.yoyogames.runner.RunnerJNILib;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

import wallpaper.VideoDecoder;

public class VideoDecodersHandler {
    /**
     * Only ever grows, so an index freed by release is never handed out again.
     */
    private static int decodersAmount;
    private static SparseArray<VideoDecoder> decoders;
    /**
     * Holds runner map handles from jCreateDsMap that are waiting to be posted.
     */
    private final static ConcurrentLinkedQueue<Integer> asyncResponses = new ConcurrentLinkedQueue<>();
    private final static DecoderCallback decoderCallback = new DecoderCallback();

    private static final int EVENT_OTHER_SOCIAL = 70;
    private static final int ASYNC_RESPONSE_REQUEST_BUFFER = 48711;

    /**
     * ByteBuffer.put copies the stored frame's remaining bytes and advances both positions; the
     * entry is deleted even when buffer is null, so each frame can be taken only once.
     */
    public static void fillFrameBuffer(double decoderIndex, ByteBuffer buffer, double frameIndex) {
        VideoDecoder decoder = decoders.get((int) decoderIndex);
        int bufferIndex = (int) frameIndex;
        if (buffer != null) buffer.put(decoder.buffers.get(bufferIndex));
        decoder.buffers.delete(bufferIndex);
    }

    public static String initDecoder(String fileName, double fps) {
        // fps is rounded and passed as the decoder's loop mode, e.g. 29.97 becomes 30; decodersAmount
        // is passed as its decoderIndex, which the frame events report.
        int loopMode = (int) Math.round(fps);
        // fileName is relative to the app's files directory, so video.mp4 becomes the files
        // directory path followed by /video.mp4.
        String path = RunnerActivity.CurrentActivity.getFilesDir().getAbsolutePath() + "/" + fileName;
        VideoDecoder decoder = VideoDecoder.create(path, loopMode, RunnerActivity.CurrentActivity, decoderCallback, decodersAmount);
        // state 4: the decoder could not be set up
        if (decoder.state == 4) return "err";
        JSONObject json = new JSONObject();
        try {
            json.put("ind", decodersAmount);
            json.put("width", decoder.width);
            json.put("height", decoder.height);
            json.put("duration", decoder.durationUs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only for a usable decoder, so "err" leaves decodersAmount unchanged, and the
        // JSON ind always equals the key stored here.
        if (decoders == null) decoders = new SparseArray<>(1);
        decoders.append(decodersAmount, decoder);
        decodersAmount++;
        return json.toString();
    }

    public static void release(double decoderIndex) {
        int ind = (int) decoderIndex;
        decoders.get(ind).release();
        decoders.delete(ind);
    }

    public static void releaseBuffer(double decoderIndex, double bufferIndex) {
        VideoDecoder decoder = decoders.get((int) decoderIndex);
        decoder.releaseOutputBuffer(bufferIndex);
    }

    public static void sendBufferToGM(ByteBuffer buffer, VideoDecoder.FrameInfo info, VideoDecoder decoder) {
        int bufferIndex = info.bufferIndex;
        boolean success;
        // A NullPointerException while storing the frame drops it, and no event is posted for it.
        try {
            decoder.buffers.put(bufferIndex, buffer);
            success = true;
        } catch (NullPointerException e) {
            success = false;
        }

        if (!success) return;

        int map = RunnerJNILib.jCreateDsMap(null, null, null);
        RunnerJNILib.DsMapAddDouble(map, "id", ASYNC_RESPONSE_REQUEST_BUFFER);
        RunnerJNILib.DsMapAddDouble(map, "decoderIndex", decoder.decoderIndex);
        // A null buffer is still reported, with size 0.
        RunnerJNILib.DsMapAddDouble(map, "size", buffer != null ? buffer.capacity() : 0);
        RunnerJNILib.DsMapAddDouble(map, "index", info.bufferIndex);
        RunnerJNILib.DsMapAddDouble(map, "time", info.presentationTimeUs);
        RunnerJNILib.DsMapAddDouble(map, "swapRB", decoder.isRedBlueSwapped() ? 1 : 0);
        // The lastFrame key is present only on the end-of-stream frame.
        if (info.endOfStream) RunnerJNILib.DsMapAddDouble(map, "lastFrame", 1);
        // The add, the check and the drain hold one lock, so two decoder threads cannot both add
        // before either checks and leave the queue with no drainer.
        synchronized (asyncResponses) {
            asyncResponses.add(map);
            // only the call that queued the first pending map drains the queue
            if (asyncResponses.size() == 1) {
                while (!asyncResponses.isEmpty()) {
                    RunnerJNILib.CreateAsynEventWithDSMap(asyncResponses.peek(), EVENT_OTHER_SOCIAL);
                    asyncResponses.poll();
                }
            }
        }
    }

    public static final class DecoderCallback implements VideoDecoder.FrameListener {
        @Override
        public final void onReady() {
        }

        @Override
        public final void onFrameDecoded(ByteBuffer buffer, VideoDecoder.FrameInfo info, VideoDecoder decoder) {
            sendBufferToGM(buffer, info, decoder);
        }
    }
}
