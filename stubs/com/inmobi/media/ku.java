// Stand-in for InMobi's internals (renamed): draws a view into a canvas, then releases the waiting thread
package com.inmobi.media;

import android.graphics.Canvas;
import android.view.View;

import java.util.concurrent.CountDownLatch;

public final class ku {
    public static void b(View view, Canvas canvas, CountDownLatch latch) {
        view.draw(canvas);
        latch.countDown();
    }
}
