package androidx.emoji2.text;

import com.drareza.ornmntl.OrnmntlWallpaperService;

/**
 * Type 9, MIUI 13 after a posted frame: MIUI can destroy the surface without calling
 * onSurfaceDestroyed. When the engine still counts its surface as created but the surface is no
 * longer valid, miuiDestroyed makes the next frame throw so that the process is restarted.
 */
public final class m_2 implements Runnable {
    public final Object target;
    public final int type;

    public m_2(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        OrnmntlWallpaperService.WallpaperEngine engine = (OrnmntlWallpaperService.WallpaperEngine) target;
        if (engine.surfaceCreated && !engine.getSurfaceHolder().getSurface().isValid()) {
            engine.miuiDestroyed = true;
        }
    }
}
