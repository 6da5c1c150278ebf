/*
 * Runs the wallpaper end to end under Robolectric. A WallpaperHost is given params, a scene and a
 * timeisup file, then creates the service and engine, attaches a 320x470 surface and turns
 * visibility on. Six 100 ms advances give frames that are saved only when not null. After a sleep
 * past the 2 s window, two more advances are saved. The LoopbackServer's URL stays in the
 * service's static serverUrl for the whole run, and the server closes when the try block ends.
 */
package com.drareza.ornmntl;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: runs the live wallpaper as Android does and saves frames under target/frames/.
 * Run it with: mvn test -Dtest=WallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
    @Test
    public void run() throws Exception {
        WallpaperHost host = new WallpaperHost();
        try (LoopbackServer server = new LoopbackServer()) {
            // The wallpaper server stand-in (nothing is asked of it here: the preview is present).
            OrnmntlWallpaperService.serverUrl = server.url("/bgs/ornmnts/");
            // What the game writes: the params (a 2 s time window), the scene and "timeisup".
            host.writeParams("sample", ",\"wpTimeLimit\":2");
            host.writeScene("sample", 20, 40, 120, true);
            host.writeFile("ornmnts/timeisup/timeisup.json", WallpaperHost.TIMEISUP);

            // What the system does: create the service and engine, attach a surface, show it.
            host.start(false);
            host.attachSurface(320, 470);
            host.setVisible(true);
            for (int i = 0; i < 6; i++) {
                Bitmap frame = host.advance(100);
                if (frame != null) WallpaperHost.save(frame, "frame-" + i + ".png");
            }
            // After the time window the "timeisup" scene is drawn over the frozen wallpaper.
            Thread.sleep(2100);
            WallpaperHost.save(host.advance(50), "timeisup-0.png");
            WallpaperHost.save(host.advance(50), "timeisup-1.png");
            host.setVisible(false);
            host.engine.onDestroy();
        }
    }
}
