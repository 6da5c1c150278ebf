// Stand-in for the SDK's two-state image button: draws currentImage when set
package app.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

public final class ToggleImageView extends ImageView {
    public boolean checked;
    public Bitmap currentImage;
    public Bitmap checkedImage;
    public Bitmap uncheckedImage;

    public ToggleImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentImage == null) {
            super.onDraw(canvas);
        } else {
            canvas.drawBitmap(currentImage, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
