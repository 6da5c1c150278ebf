/*
 * A test double for both sides of the live wallpaper. On one side is the game, which writes params
 * and scene files into the app's files directory or zips them as the server sends them. On the
 * other side is the system, which creates OrnmntlWallpaperService and its engine, attaches an
 * ImageReader as the surface and reports visibility. Calls must come in order: start sets engine,
 * attachSurface sets reader, and setVisible and advance read frames back only when the engine's
 * nextFrameTime has moved. Frames are copied out as ARGB bitmaps so tests can sample pixels. await
 * gives real background threads a bounded time to catch up.
 */
package com.drareza.ornmntl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Plays the hosts' part for the live wallpaper: the game's files, and the system that creates the
 * service and its engine, attaches a surface (an ImageReader) and sends the engine's callbacks.
 */
final class WallpaperHost {
    /**
     * This is Robolectric's application, and every file name below is resolved under its files
     * directory.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service is kept once it is created, so a second start makes a new engine on the same
     * service, for example a preview after the set wallpaper.
     */
    OrnmntlWallpaperService service;
    OrnmntlWallpaperService.WallpaperEngine engine;
    ImageReader reader;

    // ---- the game's part: the files it writes before setting the wallpaper ----

    void writeFile(String name, String text) throws IOException {
        File f = new File(app.getFilesDir(), name);
        // Parent folders such as ornmnts/<id> are made first, because Files.write does not create
        // them.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    void writeParams(String id, String extra) throws IOException {
        // extra goes just before the closing brace, so it must start with a comma, for example
        // ,"wpTimeLimit":60.
        writeFile("liveWallpaperParams", "{\"wpId\":\"" + id + "\",\"wpPaidType\":\"free\",\"userType\":\"free\"" + extra + "}");
    }

    /** A scene with a coloured background, white bands at the top and bottom and a turning sprite. */
    static String sceneJson(int r, int g, int b) {
        // Coordinates run from 0 to 1000. The white bands cover y 0 to 120 and y 900 to 1000
        // across x -500 to 1500, at depth 20 above the star at depth 5. The rotating star sits at
        // (500,600), and its sprite is offset by 250,250.
        return "{\"ornmntEngineVer\":6,\"wallpaperFramerate\":30,\"spritesResolution\":1024,\"coordinatesResolution\":1000,"
                + "\"bgSprite\":\"\",\"bgColor\":{\"r\":" + r + ",\"g\":" + g + ",\"b\":" + b + "},\"drawBgColor\":1,"
                + "\"overlayColor\":{\"r\":0,\"g\":0,\"b\":0},\"overlayAlpha\":0.2,\"bgParts\":["
                + "{\"bgPartType\":\"BgPartRectangle\",\"gameId\":1,\"depth\":20,\"x\":-500,\"y\":0,\"x2\":1500,\"y2\":120,"
                + "\"color\":{\"r\":255,\"g\":255,\"b\":255},\"alpha\":1},"
                + "{\"bgPartType\":\"BgPartRectangle\",\"gameId\":3,\"depth\":20,\"x\":-500,\"y\":900,\"x2\":1500,\"y2\":1000,"
                + "\"color\":{\"r\":255,\"g\":255,\"b\":255},\"alpha\":1},"
                + "{\"bgPartType\":\"BgPartRotating\",\"gameId\":2,\"depth\":5,\"x\":500,\"y\":600,\"sprite\":\"star\","
                + "\"spriteXOffset\":250,\"spriteYOffset\":250,\"selfRotationSpeed\":4,\"selfRotationDir\":1}]}";
    }

    /** "timeisup": no background of its own, a red panel over the middle. */
    static final String TIMEISUP = "{\"spritesResolution\":1024,\"coordinatesResolution\":1000,\"bgColor\":{\"r\":0,\"g\":0,\"b\":0},"
            + "\"drawBgColor\":0,\"overlayColor\":{\"r\":0,\"g\":0,\"b\":0},\"overlayAlpha\":0,\"bgParts\":["
            + "{\"bgPartType\":\"BgPartRectangle\",\"gameId\":1,\"depth\":1,\"x\":0,\"y\":300,\"x2\":1000,\"y2\":560,"
            + "\"color\":{\"r\":255,\"g\":0,\"b\":0},\"alpha\":1}]}";

    /** The scene's files as the game lays them out: json, the sprite and the preview. */
    static byte[][] sceneFiles(int r, int g, int b) {
        // The sprite is a 512x512 image with a yellow square from 96 to 416 and a red strip along
        // the square's top, so a turn of the sprite changes the drawn pixels.
        Bitmap star = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(star);
        Paint p = new Paint();
        p.setColor(Color.YELLOW);
        c.drawRect(96, 96, 416, 416, p);
        p.setColor(Color.RED);
        c.drawRect(96, 96, 416, 180, p);
        // The preview is a flat 32x32 fill of the background colour, and tests read the primary
        // colour from it.
        Bitmap preview = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        preview.eraseColor(Color.rgb(r, g, b));
        // The order matches SCENE_FILES: json, then sprite, then preview.
        return new byte[][]{sceneJson(r, g, b).getBytes(StandardCharsets.UTF_8), png(star, Bitmap.CompressFormat.PNG),
                png(preview, Bitmap.CompressFormat.JPEG)};
    }

    /**
     * Only the first name holds a %s, which String.format fills with the id. The other names pass
     * through format unchanged.
     */
    static final String[] SCENE_FILES = {"%s.json", "star.png", "preview_app.jpg"};

    void writeScene(String id, int r, int g, int b, boolean withPreview) throws IOException {
        byte[][] files = sceneFiles(r, g, b);
        // When withPreview is false, only the json and the sprite are written, and preview_app.jpg
        // is left out.
        for (int i = 0; i < (withPreview ? 3 : 2); i++) {
            File f = new File(app.getFilesDir(), "ornmnts/" + id + "/" + String.format(SCENE_FILES[i], id));
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), files[i]);
        }
    }

    /** The .ornmnt archive the server sends for a scene. */
    static byte[] sceneZip(String id, int r, int g, int b) throws IOException {
        byte[][] files = sceneFiles(r, g, b);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The archive holds only the json and the sprite. Tests serve the preview as a
            // separate file.
            for (int i = 0; i < 2; i++) {
                zip.putNextEntry(new ZipEntry(String.format(SCENE_FILES[i], id)));
                zip.write(files[i]);
            }
        }
        return bytes.toByteArray();
    }

    static byte[] png(Bitmap bmp, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 90, and Android's compress ignores quality for PNG.
        bmp.compress(format, 90, out);
        return out.toByteArray();
    }

    // ---- the system's part ----

    /** Binds the service and creates an engine, as the wallpaper manager does for the set wallpaper or a preview. */
    OrnmntlWallpaperService.WallpaperEngine start(boolean preview) throws Exception {
        // Normal permissions are granted at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK);
        // The service is set up only on the first start, and every later start reuses it.
        if (service == null) service = Robolectric.setupService(OrnmntlWallpaperService.class);
        engine = (OrnmntlWallpaperService.WallpaperEngine) service.onCreateEngine();
        // An IWallpaperEngineWrapper is made through Unsafe.allocateInstance, which runs no
        // constructor, and then only mIsPreview is set on it. WallpaperService.Engine answers
        // isPreview from mIWallpaperEngine.mIsPreview, so this wrapper decides whether the engine
        // is a preview.
        Class<?> wrapperClass = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object wrapper = unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), wrapperClass);
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        set("mIWallpaperEngine", wrapper);
        // onCreate runs after the wrapper is in place, so the engine already knows whether it is a
        // preview.
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    void set(String engineField, Object value) {
        // The field is looked up on WallpaperService.Engine, where the private system state such
        // as mVisible, mReportedVisible and mDrawingAllowed is declared.
        ReflectionHelpers.setField(WallpaperService.Engine.class, engine, engineField, value);
    }

    /** The window manager gives the engine a surface of this size. */
    void attachSurface(int width, int height) {
        // Any earlier reader is closed, so only the newest surface receives frames.
        if (reader != null) reader.close();
        // The reader holds at most three images, so callers must acquire or close the images the
        // engine queues to keep room for new frames.
        reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);
        SurfaceHolder holder = engine.getSurfaceHolder();
        ((BaseSurfaceHolder) holder).mSurface.transferFrom(reader.getSurface());
        set("mDrawingAllowed", true);
        // mDrawingAllowed is set before the callbacks. Then onSurfaceCreated and onSurfaceChanged
        // follow, in the system's order and with the new size.
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
    }

    /** Shows or hides the wallpaper; returns the newest frame drawn at once, or null. */
    Bitmap setVisible(boolean visible) {
        // Read before the call: the draw thread may run the frame it posts at once.
        long frameTime = engine.nextFrameTime;
        set("mReportedVisible", visible);
        // frameTime, taken before this call, is passed on, so a frame drawn during
        // onVisibilityChanged still counts as new.
        engine.onVisibilityChanged(visible);
        return advance(0, frameTime);
    }

    /** Lets the clock run on by ms; the draw thread draws what falls due. Returns the surface's newest frame, or null when no frame ran. */
    Bitmap advance(long ms) {
        // The comparison uses the current nextFrameTime, so null means that no frame ran during
        // these ms.
        return advance(ms, engine.nextFrameTime);
    }

    private Bitmap advance(long ms, long frameTime) {
        // The clock moves first, and then the draw handler's looper and the main looper run
        // everything now due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        shadowOf(engine.drawHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // A drawn frame is detected by nextFrameTime moving. When it has not moved, no image is
        // acquired, since the reader may hold none.
        if (reader == null || engine.nextFrameTime == frameTime) return null;
        try (Image img = reader.acquireNextImage()) {
            Image.Plane plane = img.getPlanes()[0];
            int w = img.getWidth(), h = img.getHeight(), stride = plane.getRowStride();
            // Rows may be padded, so stride can exceed w*4. The copy is bounded by what the buffer
            // has left, in case the last row is shorter.
            byte[] rgba = new byte[stride * h];
            plane.getBuffer().get(rgba, 0, Math.min(rgba.length, plane.getBuffer().remaining()));
            int[] argb = new int[w * h];
            for (int i = 0; i < argb.length; i++) {
                // Pixel i is read from row i/w and column i%w. For example, with w 320 and stride
                // 1280, i 321 is row 1, column 1, read from byte 1284.
                int at = (i / w) * stride + (i % w) * 4;
                // The reader's RGBA bytes are packed into ARGB ints: A from byte 3, R from byte 0,
                // G from byte 1 and B from byte 2.
                argb[i] = (rgba[at + 3] & 255) << 24 | (rgba[at + 2] & 255) << 16 | (rgba[at + 1] & 255) << 8 | (rgba[at] & 255);
            }
            return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        }
    }

    static void save(Bitmap frame, String name) throws IOException {
        // The PNG goes under target/frames, relative to the working directory, at quality 100.
        File dir = new File("target/frames");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits (briefly, for real) until a background thread has made the condition true. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is polled every 20 ms up to 250 times, about five seconds. It is then
        // checked once more, so a condition met during the last sleep still passes.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) Thread.sleep(20);
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
