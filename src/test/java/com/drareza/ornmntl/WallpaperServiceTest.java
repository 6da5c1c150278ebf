/*
 * Drives OrnmntlWallpaperService through WallpaperHost as the system would. The tests cover
 * drawing and frame timing, params migration and time windows, the timeisup scene, scene reload
 * failures, autochange picks and downloads from a LoopbackServer, analytics events, the
 * own-wallpaper check and the isMiui13 path. setUp points the service's static serverUrl at a
 * fresh loopback server and clears the static download thread, prefetch thread and isMiui13 flag,
 * which other tests may have left set. It also writes the sample scene and timeisup. Tests read
 * results from engine fields, from files the engine writes and from the events list kept on
 * FirebaseAnalytics.
 */
package com.drareza.ornmntl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.work.WorkManager;

import com.android.internal.view.BaseSurfaceHolder;
import com.drareza.ornmntl.db.OrnmntsDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import wallpaper.VideoDecoder;
import zalnero.FrameVideo;

/** The live wallpaper, driven through the service and engine as Android drives them. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
    /**
     * All ornament files are put on the server, and requested, under this path.
     */
    private static final String PATH = "/bgs/ornmnts/";
    private final WallpaperHost host = new WallpaperHost();
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        OrnmntlWallpaperService.serverUrl = server.url(PATH);
        // These fields are statics, so they outlive a test unless they are reset here.
        OrnmntlWallpaperService.downloadThread = null;
        OrnmntlWallpaperService.prefetchThread = null;
        OrnmntlWallpaperService.isMiui13 = false;
        // The sample scene has background 20,40,120 and comes with its preview.
        host.writeScene("sample", 20, 40, 120, true);
        host.writeFile("ornmnts/timeisup/timeisup.json", WallpaperHost.TIMEISUP);
    }

    @After
    public void tearDown() throws Exception {
        // Hiding the engine also runs both loopers once through advance, so tasks posted while it
        // was visible are run.
        if (host.engine != null) host.setVisible(false);
        if (host.reader != null) host.reader.close();
        server.close();
        OrnmntlWallpaperService.isMiui13 = false;
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(host.app.getFilesDir(), name).toPath()));
    }

    /**
     * Returns the params of the nth event with this name, counting from zero. It returns
     * Bundle.EMPTY when that event has no params and null when there are no more than nth such
     * events.
     */
    private Bundle event(String name, int nth) {
        return FirebaseAnalytics.getInstance(host.app).events.stream().filter(e -> e.name.equals(name))
                .skip(nth).findFirst().map(e -> e.params == null ? Bundle.EMPTY : e.params).orElse(null);
    }

    private long count(String name) {
        return FirebaseAnalytics.getInstance(host.app).events.stream().filter(e -> e.name.equals(name)).count();
    }

    /**
     * Each channel must be within 5 of the expected value, and the failure message gives the pixel
     * in hex.
     */
    private static void assertColor(int pixel, int r, int g, int b) {
        String seen = Integer.toHexString(pixel);
        assertTrue(seen, Math.abs(Color.red(pixel) - r) < 6 && Math.abs(Color.green(pixel) - g) < 6 && Math.abs(Color.blue(pixel) - b) < 6);
    }

    private void setOurWallpaper() throws Exception {
        // Robolectric requires this permission before setWallpaperComponent.
        shadowOf(host.app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(host.app).setWallpaperComponent(new ComponentName(host.app, OrnmntlWallpaperService.class));
    }

    @Test
    public void drawsTheSceneAnimatedAtItsFrameRate() throws Exception {
        host.writeParams("sample", "");
        host.start(false);
        host.attachSurface(320, 470);
        Bitmap first = host.setVisible(true);
        // The colour 16,32,96 is 20,40,120 times 0.8, the effect of the 0.2 black overlay. The
        // white band's 204 comes from 255 times 0.8 in the same way.
        assertColor(first.getPixel(5, 400), 16, 32, 96); // background under the 20% black overlay
        assertColor(first.getPixel(5, 20), 204, 204, 204); // the white band at the top
        long due = host.engine.nextFrameTime;
        // At 30 fps a frame is due every 33 ms: after 20 ms nothing is due, and 13 more ms, 33 in
        // all, draws one frame and moves nextFrameTime on by 33.
        assertNull(host.advance(20)); // 30 fps: not due yet
        Bitmap next = host.advance(13);
        assertEquals(due + 33, host.engine.nextFrameTime);
        assertFalse(first.sameAs(next)); // the sprite turned
        // A landscape surface: the portrait scene is turned 90 degrees, its top band on the right
        // and its bottom band on the left.
        host.attachSurface(470, 320);
        // One frame after reattaching at 470x320 shows the landscape layout.
        Bitmap land = host.advance(33);
        // Column 465, near the right edge, holds the top band, and column 5, near the left edge,
        // holds the bottom band. Both are white under the overlay.
        assertColor(land.getPixel(465, 160), 204, 204, 204);
        assertColor(land.getPixel(5, 160), 204, 204, 204);
        assertColor(land.getPixel(100, 20), 16, 32, 96);
        // A preview has no overlay.
        host.setVisible(false);
        // A second engine is made on the same service as a preview, after the first engine has
        // been hidden.
        host.start(true);
        host.attachSurface(320, 470);
        // The plain 20,40,120 shows that the preview applies no overlay darkening.
        assertColor(host.setVisible(true).getPixel(5, 400), 20, 40, 120);
    }

    @Test
    public void legacyParamsAreMigratedAndTheTimeWindowOpens() throws Exception {
        // The legacy format has four lines: id, paid type, user type and end time in seconds. The
        // saved JSON holds the end time in milliseconds, so 4102444800 becomes 4102444800000.
        host.writeFile("liveWallpaperParams", "sample\npaid\nsubscriber\n4102444800\n");
        host.start(false);
        JSONObject saved = new JSONObject(read("liveWallpaperParams"));
        assertEquals("sample", saved.getString("wpId"));
        assertEquals("subscriber", saved.getString("userType"));
        assertEquals(4102444800000L, saved.getLong("wpEndTime"));
        long before = System.currentTimeMillis();
        // With a time limit of 3600 s and no end time, this start sets the end time to now plus
        // one hour. The check bounds it by the clock read before and after the start.
        host.writeParams("sample", ",\"wpTimeLimit\":3600");
        host.start(false);
        long end = new JSONObject(read("liveWallpaperParams")).getLong("wpEndTime");
        assertTrue(end >= before + 3600_000L && end <= System.currentTimeMillis() + 3600_000L);
    }

    @Test
    public void afterTheEndTimeTimeisupIsDrawnOverTheFrozenWallpaperAndLoggedOnce() throws Exception {
        // The end time is a second in the past, so timeisup shows from the first frame.
        host.writeParams("sample", ",\"wpTimeLimit\":60,\"wpEndTime\":" + (System.currentTimeMillis() - 1000));
        host.start(false);
        host.attachSurface(470, 320); // landscape: the panel sits as in portrait, turned
        host.setVisible(true);
        Bitmap a = host.advance(50), b = host.advance(50);
        assertColor(a.getPixel(215, 160), 255, 0, 0); // the red panel of "timeisup"
        // Outside the panel, the sample still shows, darkened by its overlay.
        assertColor(a.getPixel(400, 160), 16, 32, 96);
        assertTrue(a.sameAs(b)); // the wallpaper under it no longer moves
        assertEquals(1, count("WallpaperTimeOver"));
        host.setVisible(false);
        host.start(false); // a later run logs it no more
        host.attachSurface(320, 470);
        host.setVisible(true);
        host.advance(50);
        assertEquals(1, count("WallpaperTimeOver"));
    }

    @Test(timeout = 30000)
    public void aSceneThatFailsToReloadIsTriedAgainOnTheNextFrame() throws Exception {
        host.writeParams("sample", ",\"wpTimeLimit\":60,\"wpEndTime\":" + (System.currentTimeMillis() - 1000));
        host.start(false);
        host.attachSurface(320, 470);
        host.setVisible(true);
        // The scene is reloaded, but its background sprite is missing: the reload fails and leaves no layer.
        host.writeFile("ornmnts/sample/sample.json", WallpaperHost.sceneJson(20, 40, 120).replace("\"bgSprite\":\"\"", "\"bgSprite\":\"gone\""));
        // After releaseParts, the next frame reloads the scene from the changed json and fails on
        // the missing sprite.
        host.engine.layers.get(0).releaseParts();
        ShadowSystemClock.advanceBy(Duration.ofMillis(33));
        // runOneTask runs only the next posted frame, so the state right after the failure can be
        // checked.
        shadowOf(host.engine.drawHandler.getLooper()).runOneTask();
        assertTrue(host.engine.layers.isEmpty());
        // The failed frame gave its canvas back: the system takes this lock to resize or destroy the surface.
        assertFalse(((BaseSurfaceHolder) host.engine.getSurfaceHolder()).mSurfaceLock.isLocked());
        host.writeScene("sample", 20, 40, 120, true); // the files are written again
        // advance acquires the next queued image, so the failed frame's image must be taken out
        // first.
        host.reader.acquireNextImage().close(); // the failed frame's
        // advance(0) returns a frame only if one runs without more clock time, so this checks that
        // the retry is already due.
        assertColor(host.advance(0).getPixel(5, 400), 16, 32, 96); // the scene shows again
    }

    @Test
    public void aVideoWhoseDecoderGaveUpNoLongerHoldsTheTimeLimit() throws Exception {
        // The rotating star gets a video part whose file does not exist.
        host.writeFile("ornmnts/sample/sample.json", WallpaperHost.sceneJson(20, 40, 120).replace("\"selfRotationDir\":1",
                "\"selfRotationDir\":1,\"interfaces\":[{\"name\":\"InterfaceBgPartVideoPlayer\",\"video\":\"missing.vid\",\"loopMode\":0,\"xOffset\":0,\"yOffset\":0}]"));
        host.writeParams("sample", ",\"wpTimeLimit\":60,\"wpEndTime\":" + (System.currentTimeMillis() - 1000));
        host.start(false);
        host.attachSurface(320, 470);
        // The layer's first observer is taken to be the FrameVideo of that part.
        VideoDecoder decoder = ((FrameVideo) host.engine.layers.get(0).observers.iterator().next()).decoder;
        assertEquals(4, decoder.state); // the file is missing
        decoder.startFailures = 1; // as while a start retry is pending: the scene waits for its video
        host.setVisible(true);
        // Row 200 of the 470 px surface lies inside timeisup's panel, which spans y 300 to 560 of
        // 1000, that is rows 141 to 263. Seeing the sample there shows that the video still holds
        // the limit.
        assertColor(host.advance(50).getPixel(5, 200), 16, 32, 96);
        decoder.startFailures = 3; // the retries gave up
        host.advance(50);
        // Once the retries have given up, the same row turns red because timeisup is drawn.
        assertColor(host.advance(50).getPixel(5, 200), 255, 0, 0);
        assertEquals(1, count("WallpaperTimeOver"));
    }

    // Autochange: "sample" is on, "other" (640 px for this screen) and "big" (2 MB) are on the server.
    private void autochange(String list, String params) throws Exception {
        // The pick list is a JSON array of wallpaper ids.
        host.writeFile("wallpapersToPickList", list);
        host.writeFile("ornamental_gallery.json", "{\"ornmnts\":{\"sample\":{\"resolutions\":[1280]},"
                + "\"big\":{\"resolutions\":[1280]},\"other\":{\"resolutions\":[320,640,1280]}}}");
        server.files.put(PATH + "other/other_640px.ornmnt", WallpaperHost.sceneZip("other", 20, 140, 40));
        server.files.put(PATH + "other/preview_app.jpg", WallpaperHost.sceneFiles(20, 140, 40)[2]);
        // The value 2 << 20 makes 2,097,152 bytes of zeros.
        server.files.put(PATH + "big/big_1280px.ornmnt", new byte[2 << 20]);
        host.writeParams("sample", ",\"wpAutochange\":1" + params);
        host.start(false);
        // The wait ends only when both the autochange thread and the download thread have finished
        // and cleared their fields.
        WallpaperHost.await(() -> host.engine.autochangeThread == null && OrnmntlWallpaperService.downloadThread == null);
    }

    @Test
    public void pickSkipsWallpapersOverTheSizeLimit() throws Exception {
        // Eight copies of big come between sample and other, so the pick must skip the oversized
        // id eight times before it reaches other.
        autochange("[\"sample\",\"big\",\"big\",\"big\",\"big\",\"big\",\"big\",\"big\",\"big\",\"other\"]", ",\"wpMaxDownloadSize\":1");
        assertEquals("other", host.engine.params.nextWpId);
        assertEquals("other", new JSONObject(read("liveWallpaperParams")).getString("nextWpId"));
        // The oversized archive is never fetched with a GET.
        assertFalse(server.requests.contains("GET " + PATH + "big/big_1280px.ornmnt"));
    }

    @Test(timeout = 30000)
    public void aListOfOnlyTheCurrentWallpaperPicksNoneAndKeepsItOn() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e)); // on a device these end the process
        try {
            autochange("[\"sample\"]", ",\"wpTimeLimit\":60,\"wpEndTime\":" + (System.currentTimeMillis() - 1000));
            // An empty nextWpId means no wallpaper was picked.
            assertEquals("", host.engine.params.nextWpId);
            host.attachSurface(320, 470);
            host.setVisible(true);
            // Row 400 lies below timeisup's panel, so this checks only that the sample is still
            // drawn.
            assertColor(host.advance(50).getPixel(5, 400), 16, 32, 96);
            // The sleep gives background threads real time to throw, if any of them do.
            Thread.sleep(200);
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }

    @Test
    public void downloadUnzipsTheNextWallpaperAndFreesThePrefetch() throws Exception {
        for (int i = 0; i < 10; i++) { // older ornaments beyond the ten kept
            new File(host.app.getFilesDir(), "ornmnts/old" + i).mkdirs();
            // The entries old0 to old9 get lastAccess values 0 to 9, so old0 is the least recently
            // used.
            OrnmntsDatabase.getInstance(host.app).ornmntDao().touch("old" + i, i);
        }
        autochange("[\"other\"]", "");
        assertTrue(server.requests.contains("GET " + PATH + "other/other_640px.ornmnt"));
        assertTrue(new File(host.app.getFilesDir(), "ornmnts/other/star.png").exists());
        // The downloaded zip is gone after it has been unzipped.
        assertFalse(new File(host.app.getFilesDir(), "ornmnts/other/other.zip").exists());
        // With old0 to old9, sample and other there are twelve entries. Keeping ten removes old0
        // and old1, which leaves old2 as the oldest remaining entry.
        WallpaperHost.await(() -> OrnmntlWallpaperService.prefetchThread == null
                && !new File(host.app.getFilesDir(), "ornmnts/old0").exists()
                && OrnmntsDatabase.getInstance(host.app).ornmntDao().idsByLastAccess().contains("other"));
        assertTrue(new File(host.app.getFilesDir(), "ornmnts/old2").exists());
    }

    @Test
    public void switchesToTheDownloadedWallpaperAtTheEndTime() throws Exception {
        autochange("[\"sample\",\"other\"]", ",\"wpTimeLimit\":60,\"wpEndTime\":" + (System.currentTimeMillis() - 1000));
        host.attachSurface(320, 470);
        host.setVisible(true);
        // The colour 16,112,32 is other's 20,140,40 under the 0.2 overlay.
        assertColor(host.advance(50).getPixel(5, 400), 16, 112, 32); // other's green background
        assertEquals("other", host.engine.params.wpId);
        // The new end time comes from the 60 s time limit and is counted from the switch.
        assertTrue(host.engine.params.endTime > System.currentTimeMillis() + 50_000L);
        WallpaperHost.await(() -> "sample".equals(host.engine.params.nextWpId)); // the next pick
    }

    @Test
    public void colorsComeFromThePreviewDownloadedWhenMissing() throws Exception {
        File preview = new File(host.app.getFilesDir(), "ornmnts/sample/preview_app.jpg");
        preview.delete();
        // The served preview is red, unlike sample's blue background, so the colours show where
        // they came from.
        server.files.put(PATH + "sample/preview_app.jpg", WallpaperHost.sceneFiles(200, 30, 30)[2]);
        host.writeParams("sample", "");
        host.start(false);
        // Robolectric's decodeFile leaves an empty file for a missing path (a device does not), so
        // updateColors' download is made here after taking that file away.
        preview.delete();
        host.engine.downloadPreview("sample");
        WallpaperHost.await(() -> host.engine.onComputeColors() != null);
        Color primary = host.engine.onComputeColors().getPrimaryColor();
        // Colour components here run from 0 to 1. Red above 0.6 and blue below 0.3 can only come
        // from the served red preview.
        assertTrue(primary.red() > 0.6f && primary.blue() < 0.3f);
    }

    @Test
    public void setCountPreviewAndTheDailyWallpaperIsOnChain() throws Exception {
        host.writeParams("sample", "");
        host.writeFile("wallpaperSetCounter", "4");
        setOurWallpaper();
        // This preview engine runs while our wallpaper is already set. It is shown twice but
        // logged once.
        host.start(true);
        host.setVisible(true);
        host.setVisible(false);
        host.setVisible(true);
        assertEquals(1, count("WallpaperPreview_System"));
        host.setVisible(false);
        host.start(false);
        host.setVisible(true);
        // The stored count of 4 becomes 5, both in the event and in the file.
        assertEquals(5, event("WallpaperSet", 0).getInt("WallpaperSetCount"));
        assertEquals("5", read("wallpaperSetCounter"));
        WallpaperHost.await(() -> count("WallpaperIsOn") == 1);
        assertEquals("sample", event("WallpaperIsOn", 0).getString("WallpaperName"));
        host.setVisible(false);
        host.setVisible(true); // seen again: counted already, and the chain is already waiting
        Thread.sleep(300);
        assertEquals(1, count("WallpaperSet"));
        assertEquals(1, count("WallpaperIsOn"));
        // After a further 24 hours of clock time, the chained work logs WallpaperIsOn again.
        ShadowSystemClock.advanceBy(Duration.ofHours(24));
        WallpaperHost.await(() -> count("WallpaperIsOn") == 2);
        // Another run of the analytics work is then queued.
        assertTrue(WorkManager.getInstance(host.app).isPending("AnalyticsEventWorker"));
    }

    @Test
    public void theWallpapersLastAccessIsRecorded() throws Exception {
        host.writeParams("sample", "");
        long before = System.currentTimeMillis();
        host.start(false);
        WallpaperHost.await(() -> {
            // The row is polled because the access time is written off the test thread.
            try (Cursor c = OrnmntsDatabase.getInstance(host.app).getReadableDatabase()
                    .rawQuery("SELECT lastAccess FROM ornmnts WHERE id = ?", new String[]{"sample"})) {
                return c.moveToFirst() && c.getLong(0) >= before;
            }
        });
    }

    @Test
    public void ownWallpaperIsActiveByItsInfoOrTheApi33Marker() throws Exception {
        host.writeParams("sample", "");
        // No engine runs yet, and our component is not the set wallpaper.
        assertFalse(OrnmntlWallpaperService.isOwnWallpaperActive(host.app));
        // At SDK 33 the check uses the marker that a running engine leaves. Level 35 is restored
        // afterwards.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        try {
            host.start(false);
            assertTrue(OrnmntlWallpaperService.isOwnWallpaperActive(host.app));
            host.engine.onDestroy();
            host.engine = null; // a destroyed engine gets no more callbacks
            assertFalse(OrnmntlWallpaperService.isOwnWallpaperActive(host.app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        setOurWallpaper();
        // At the restored level, the check finds our component as the set wallpaper.
        assertTrue(OrnmntlWallpaperService.isOwnWallpaperActive(host.app));
    }

    @Test
    public void miui13WorkaroundStopsTheDrawLoopOnceTheSurfaceIsGone() throws Exception {
        host.writeParams("sample", "");
        host.start(false);
        OrnmntlWallpaperService.isMiui13 = true; // as onCreate sets it on MIUI 13
        host.attachSurface(320, 470);
        host.setVisible(true);
        assertTrue(host.engine.lastWorkaroundTime > 0); // the check thread was started after the frame
        // MIUI destroys the surface after that frame, without onSurfaceDestroyed: no frame is
        // posted any more, and the check already started sees it within its 5 s period.
        ((BaseSurfaceHolder) host.engine.getSurfaceHolder()).mSurface.release();
        // The surface has been released, but the flag stays false until the running check next
        // looks.
        assertFalse(host.engine.miuiDestroyed);
        // A real 5 s sleep covers one full period of that check.
        Thread.sleep(5000);
        assertTrue(host.engine.miuiDestroyed);
        // Once the flag is set, the draw runnable throws a RuntimeException when run.
        assertThrows(RuntimeException.class, host.engine.drawRunnable::run);
    }
}
