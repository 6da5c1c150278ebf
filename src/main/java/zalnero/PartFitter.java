package zalnero;

import android.graphics.Bitmap;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;

/**
 * All work happens in the constructor: target is scaled and placed to span a fraction of the
 * screen on one axis. run() does nothing.
 */
public final class PartFitter extends PartAction {

	public PartFitter (BgPart target, int scaleMode, double value, boolean keepAspect, double paddingStart, double paddingEnd) {
		Bitmap bitmap = target.getBitmap();
		double bitmapWidth, bitmapHeight, bitmapXOffset, bitmapYOffset;
		// With no bitmap, videoWidth and videoHeight are used as width and height; FrameVideo sets
		// them to the video size.
		if (bitmap == null) {
			bitmapWidth = target.videoWidth * target.scale;
			bitmapHeight = target.videoHeight * target.scale;
			bitmapXOffset = 0;
			bitmapYOffset = 0;
		} else {
			bitmapWidth = bitmap.getWidth() * target.scale;
			bitmapHeight = bitmap.getHeight() * target.scale;
			bitmapXOffset = target.spriteXOffset * target.scale;
			bitmapYOffset = target.spriteYOffset * target.scale;
		}
		OrnmntlScene scene = target.scene;
		// 1 and 3 fit the height, 0 and 2 the width. value is the screen fraction, and
		// paddingStart and paddingEnd are taken off its two ends.
		switch (scaleMode) {
		case 1: case 3:
			double screenHeight = scene.screenHeight;
			double resultHeight = (screenHeight * value) - (paddingStart + paddingEnd);
			// Mode 3 grows the height until the scaled width also covers the screen width.
			if (scaleMode == 3 && bitmapWidth != 0 && bitmapHeight != 0) {
				double bitmapRatio = bitmapWidth / (float) bitmapHeight;
				double scaledWidth = bitmapRatio * resultHeight;
				double screenWidth = scene.screenWidth;
				if (scaledWidth < screenWidth * value) {
					// E.g. screenWidth 1000, value 1, scaledWidth 800: resultHeight 1600 becomes
					// 2000.
					resultHeight = (screenWidth * value) / scaledWidth * resultHeight;
				}
			}
			double scaleY = resultHeight / bitmapHeight;
			target.image_yscale = scaleY;
			// Centres the span inside the margins. The last term splits any extra growth from mode
			// 3 evenly on both sides.
			target.y = (bitmapYOffset * scaleY)
				+ ((screenHeight * (1 - value)) / 2 + paddingStart)
				- (resultHeight - ((screenHeight * value) - (paddingStart + paddingEnd))) / 2;
			if (keepAspect) target.image_xscale = scaleY;
			break;
		case 0: case 2:
			double screenWidth = scene.screenWidth;
			double resultWidth = (screenWidth * value) - (paddingStart + paddingEnd);
			// Mode 2 grows the width until the scaled height also covers the screen height.
			if (scaleMode == 2 && bitmapWidth != 0 && bitmapHeight != 0) {
				double bitmapRatio = bitmapWidth / (float) bitmapHeight;
				double scaledHeight = resultWidth / bitmapRatio;
				if (scaledHeight < scene.screenHeight * value) {
					resultWidth = (scene.screenHeight * value) / scaledHeight * resultWidth;
				}
			}
			double scaleX = resultWidth / bitmapWidth;
			target.image_xscale = scaleX;
			target.x = (bitmapXOffset * scaleX)
				+ ((screenWidth * (1 - value)) / 2 + paddingStart)
				- (resultWidth - ((screenWidth * value) - (paddingStart + paddingEnd))) / 2;
			if (keepAspect) target.image_yscale = scaleX;
		}
	}

	@Override
	public void run() {}
}
