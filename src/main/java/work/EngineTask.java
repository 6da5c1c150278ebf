/*
 * Downloads one ornament's preview into that ornament's folder on the engine. The download URL is
 * serverUrl followed by the ornament name. If the download fails, the error is printed and the
 * file is removed.
 */
package work;

import com.drareza.ornmntl.OrnmntlWallpaperService;

import java.io.File;
import java.io.IOException;

/**
 * Type 10: downloads the ornament's preview_app.jpg into its folder. When the ornament is the one
 * on screen, its colors are computed again from the new preview.
 */
public final class EngineTask implements Runnable {
    public final OrnmntlWallpaperService.WallpaperEngine engine;
    public final String ornmntName;
    public final int type;

    public EngineTask(OrnmntlWallpaperService.WallpaperEngine engine, String ornmntName, int type) {
        this.engine = engine;
        this.ornmntName = ornmntName;
        this.type = type;
    }

    @Override
    public final void run() {
        File dir = engine.getOrnmntDir(ornmntName);
        // Creates the folder and any missing parents before the file is written into it. The
        // result of mkdirs is not checked.
        dir.mkdirs();
        File preview = new File(dir, "preview_app.jpg");
        try {
            OrnmntlWallpaperService.WallpaperEngine.downloadFile(preview,
                    OrnmntlWallpaperService.serverUrl + ornmntName + "/preview_app.jpg");
            // Compares by name against the scene of the layer at defaultIndex. A preview for any
            // other ornament is only stored.
            if (ornmntName.equals(engine.layers.get(OrnmntlWallpaperService.WallpaperEngine.defaultIndex).sceneName)) {
                engine.updateColors();
            }
        } catch (IOException e) {
            // A partly written preview would be read as the colors' source, so it is removed.
            e.printStackTrace();
            preview.delete();
        }
    }
}
