/*
 * Shared helpers that lay out scene folders under the app's files directory, build the wallpaper
 * engine, and draw or step scenes. The engine helper writes liveWallpaperParams and a preview
 * image before creating the service. A test that reads the engine's own first layer must therefore
 * write that scene's sprites and JSON before calling it; other tests write them afterwards and
 * build an OrnmntlScene themselves. The frames and draw helpers then advance the scene and render
 * it into a bitmap.
 */
package com.drareza.ornmntl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Writes scene folders as the wallpaper download leaves them (files/ornmnts/NAME/NAME.json, sprite
 * PNGs, a font) and draws scenes into bitmaps. Scenes here use a 500x1000 portrait screen with
 * coordinatesResolution 500 (x -> 2x - 250, y -> 2y), spritesResolution 1000 (sprite scale 1,
 * sprite offsets x2) and 30 fps (each frame is 2 ticks, so per-frame steps are speed x 0.5).
 */
final class SceneFixture {
    /**
     * Scene header left open after its last comma, so callers append the bgParts key and close the
     * object; tests change its values with String.replace on these exact substrings.
     */
    static final String HEAD = "{'ornmntEngineVer':6,'wallpaperFramerate':30,'spritesResolution':1000,'coordinatesResolution':500,"
            + "'bgColor':{'r':0,'g':0,'b':0},'overlayColor':{'r':255,'g':0,'b':0},'overlayAlpha':0.5,";

    static File dir(String scene) {
        File d = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ornmnts/" + scene);
        // An existing folder is fine, so the helpers can be called repeatedly for one scene.
        d.mkdirs();
        return d;
    }

    /** Writes NAME.json; single quotes in json stand for double quotes. */
    static void scene(String name, String json) throws IOException {
        // Overwrites any earlier file, and because of the quote swap the JSON text can hold no
        // literal single quote.
        Files.writeString(new File(dir(name), name + ".json").toPath(), json.replace('\'', '"'));
    }

    static void sprite(String scene, String name, int w, int h, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The name carries its extension; scenes refer to a sprite by bare name, as 'red' for
        // red.png.
        Files.write(new File(dir(scene), name).toPath(), WallpaperHost.png(b, Bitmap.CompressFormat.PNG));
    }

    /** A font from Robolectric's own runtime jar, copied into the scene folder. */
    static void font(String scene, String name) throws IOException {
        try (InputStream in = SceneFixture.class.getResourceAsStream("/fonts/DroidSansMono.ttf")) {
            Files.copy(in, new File(dir(scene), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The engine as the system creates it. Its own first scene is wpId's (given a preview image, so
     * no download starts).
     */
    static OrnmntlWallpaperService.WallpaperEngine engine(String wpId) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        Files.writeString(new File(app.getFilesDir(), "liveWallpaperParams").toPath(),
                "{\"wpId\":\"" + wpId + "\",\"wpPaidType\":\"free\",\"userType\":\"free\"}");
        sprite(wpId, "preview_app.jpg", 4, 4, Color.GRAY);
        OrnmntlWallpaperService service = Robolectric.setupService(OrnmntlWallpaperService.class);
        return (OrnmntlWallpaperService.WallpaperEngine) service.onCreateEngine();
    }

    static Bitmap draw(OrnmntlScene s) {
        // The bitmap matches the scene's screen size, so pixel coordinates are screen coordinates.
        Bitmap b = Bitmap.createBitmap(s.screenWidth, s.screenHeight, Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(b));
        return b;
    }

    static void frames(OrnmntlScene s, int n) {
        // With n of zero or less no frame runs.
        for (int i = 0; i < n; i++) s.update();
    }
}
