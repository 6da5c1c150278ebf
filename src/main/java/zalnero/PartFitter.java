package zalnero;

import android.graphics.Bitmap;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;

/**
 * All work happens in the constructor: target is scaled and placed to span a fraction of the
 * screen on one axis. run() does nothing.
 */
public final class PartFitter extends PartAction {

	public PartFitter (BgPart target, int dimension, double value, boolean keepAspect, double margin1, double margin2) {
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
		// 1 and 3 fit the height, 0 and 2 the width. value is the screen fraction, and margin1 and
		// margin2 are taken off its two ends.
		switch (dimension) {
		case 1: case 3:
			double screenHeight = scene.screenHeight;
			double resultHeight = (screenHeight * value) - (margin1 + margin2);
			// Mode 3 grows the height until the scaled width also covers the screen width.
			if (dimension == 3 && bitmapWidth != 0 && bitmapHeight != 0) {
				double bitmapRatio = bitmapWidth / (float) bitmapHeight;
				double scaledWidth = bitmapRatio * resultHeight;
				double screenWidth = scene.screenWidth;
				if (scaledWidth < screenWidth * value) {
					// E.g. screenWidth 1000, value 1, scaledWidth 800: resultHeight 1600 becomes
					// 2000.
					resultHeight = (screenWidth * value) / scaledWidth * resultHeight;
				}
			}
			double scaleX = resultHeight / bitmapHeight;
			target.image_yscale = scaleX;
			// Centres the span inside the margins. The last term splits any extra growth from mode
			// 3 evenly on both sides.
			target.y = (bitmapYOffset * scaleX)
				+ ((screenHeight * (1 - value)) / 2 + margin1)
				- (resultHeight - ((screenHeight * value) - (margin1 + margin2))) / 2;
			if (keepAspect) target.image_xscale = scaleX;
			break;
		case 0: case 2:
			double screenWidth = scene.screenWidth;
			double resultWidth = (screenWidth * value) - (margin1 + margin2);
			// Mode 2 grows the width until the scaled height also covers the screen height.
			if (dimension == 2 && bitmapWidth != 0 && bitmapHeight != 0) {
				double bitmapRatio = bitmapWidth / (float) bitmapHeight;
				double scaledHeight = resultWidth / bitmapRatio;
				if (scaledHeight < scene.screenHeight * value) {
					resultWidth = (scene.screenHeight * value) / scaledHeight * resultWidth;
				}
			}
			double scaleY = resultWidth / bitmapWidth;
			target.image_xscale = scaleY;
			target.x = (bitmapXOffset * scaleY)
				+ ((screenWidth * (1 - value)) / 2 + margin1)
				- (resultWidth - ((screenWidth * value) - (margin1 + margin2))) / 2;
			if (keepAspect) target.image_yscale = scaleY;
		}
	}

	@Override
	public void run() {}
}
