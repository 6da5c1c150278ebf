/*
 * After a 4.9-second sleep on whatever thread runs it, compares the engine's surfaceCreated flag
 * with the holder surface's isValid. It sets miuiDestroyed only when the engine still counts the
 * surface as created and the surface is invalid.
 */
package com.drareza.ornmntl;

/**
 * Type 9, MIUI 13, started after a posted frame: MIUI can destroy the surface without calling
 * onSurfaceDestroyed. When the engine still counts its surface as created but the surface is no
 * longer valid, miuiDestroyed makes the next frame throw so that the process is restarted.
 */
public final class MiuiSurfaceCheck implements Runnable {
    public final Object target;
    public final int type;

    public MiuiSurfaceCheck(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        OrnmntlWallpaperService.WallpaperEngine engine = (OrnmntlWallpaperService.WallpaperEngine) target;
        try {
            // Looks late in the 5000 ms period between checks, so that a surface destroyed after
            // the frame this follows is seen: once it is gone no frame is posted to start another.
            Thread.sleep(4900);
        } catch (InterruptedException e) {
            // An interrupt during the wait ends the check without touching the engine.
            return;
        }
        if (engine.surfaceCreated && !engine.getSurfaceHolder().getSurface().isValid()) {
            engine.miuiDestroyed = true;
        }
    }
}
