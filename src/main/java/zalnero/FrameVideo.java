package zalnero;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

import wallpaper.RenderScriptVideoDecoder;
import wallpaper.VideoDecoder;

/**
 * Copies decoded video frames into targetPart's bitmap, showing each one when its timestamp comes due.
 */
public final class FrameVideo extends PartAction implements VideoDecoder.FrameListener {
	public final VideoDecoder decoder;
	public final BgPart targetPart;
	public final long duration;
	public final ConcurrentLinkedQueue<FrameData> frameQueue;
	public boolean firstFrame = true;
	public Bitmap bitmap;
	public long
		lastFrameTime,
		startTime;

	public static final class FrameData {
		public ByteBuffer buffer;
		public final int index;
		public final long timestamp;

		public FrameData (ByteBuffer buffer, long timestamp, int index) {
			this.buffer = buffer;
			this.index = index;
			this.timestamp = timestamp;
		}
	}

	public FrameVideo (BgPart target, String filePath, int loopMode, double xOffset, double yOffset) {
		targetPart = target;
		frameQueue = new ConcurrentLinkedQueue<>();
		decoder = VideoDecoder.create(filePath, loopMode, target.engine.getService().getApplicationContext(), this, -1);
		int width = decoder.width;
		int height = decoder.height;
		target.spriteXOffset = width * xOffset;
		target.spriteYOffset = height * yOffset;
		// videoWidth and videoHeight hold the video size, which PartFitter uses when there is no bitmap.
		target.videoWidth = width;
		target.videoHeight = height;
		duration = decoder.durationUs;
		OrnmntlScene scene = target.scene;
		// Stays pending until the first run that finds a queued frame, or finds that its decoder
		// has given up.
		if (scene.observers == null) scene.observers = Collections.synchronizedSet(new HashSet<>(0));
		synchronized (scene.observers) {
			scene.observers.add(this);
		}
	}

	@Override
	public void onReady () {
		if (decoder instanceof RenderScriptVideoDecoder) {
			ColorMatrixColorFilter filter = null;
			// Swaps the red and blue channels.
			if (decoder.isRedBlueSwapped()) filter = new ColorMatrixColorFilter(new float[]{
				0, 0, 1, 0, 0,
				0, 1, 0, 0, 0,
				1, 0, 0, 0, 0,
				0, 0, 0, 1, 0
			});
			targetPart.colorFilter = filter;
		}
	}

	@Override
	public void onFrameDecoded (ByteBuffer output, VideoDecoder.FrameInfo info, VideoDecoder decoder) {
		if (bitmap == null) {
			// Made once, at decoder size, on the first frame; the part's previous bitmap is
			// recycled.
			bitmap = Bitmap.createBitmap(decoder.width, decoder.height, Bitmap.Config.ARGB_8888);
			if (targetPart.getBitmap() != null) targetPart.getBitmap().recycle();
			targetPart.setBitmap(bitmap);
		}
		// Queued here for run() to present, through a concurrent queue.
		frameQueue.add(new FrameData(output, info.presentationTimeUs, info.bufferIndex));
	}

	public final void presentFrame () {
		// Called only when the queue is non-empty.
		FrameData frame = frameQueue.poll();
		lastFrameTime = frame.timestamp;
		bitmap.copyPixelsFromBuffer(frame.buffer);
		frame.buffer = null;
		// The output buffer goes back to the decoder only after its pixels are copied.
		decoder.releaseOutputBuffer(frame.index);
	}

	@Override
	public final void run () {
		if (!frameQueue.isEmpty()) {
			long upcomingPts = frameQueue.peek().timestamp;
			// Microseconds, matching presentationTimeUs.
			long nowTime = Math.round(System.nanoTime() / 1000.0);
			long time = nowTime - startTime;
			// A timestamp of 0 marks the loop restart, so the clock is reset once the last frame has run out.
			if (upcomingPts == 0) {
				if (duration - time < time - lastFrameTime) {
					presentFrame();
					startTime = nowTime;
				}
			} else if (upcomingPts - time < time - lastFrameTime) presentFrame();
			if (firstFrame) {
				firstFrame = false;
				synchronized (targetPart.scene.observers) {
					targetPart.scene.observers.remove(this);
				}
			}
		} else if (firstFrame && decoder.state == 4 && (decoder.startFailures == 0 || decoder.startFailures >= 3)) {
			// The decoder has given up for good (no start retry is pending): it will present no
			// frame, so it stops holding the scene.
			firstFrame = false;
			synchronized (targetPart.scene.observers) {
				targetPart.scene.observers.remove(this);
			}
		}
	}
}
