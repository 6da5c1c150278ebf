/*
 * Reads ids ordered most recently used first, skips the first MAX_KEPT, and for each remaining id
 * deletes its directory and then its row. With 13 ids, those at positions 10, 11 and 12 are
 * removed, minus any that match the current or next wallpaper id.
 */
package com.drareza.ornmntl;

import com.drareza.ornmntl.db.OrnmntsDatabase;

import java.util.List;

import dao.OrnmntDao;

/**
 * Type 17, after a download: the ornaments beyond the MAX_KEPT most recently used ones are
 * deleted with their rows, except the current and the next wallpaper.
 */
public final class OrnmntsPruneTask implements Runnable {
    public static final int MAX_KEPT = 10;

    public final Object target;
    public final int type;

    public OrnmntsPruneTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        OrnmntlWallpaperService.WallpaperEngine engine = (OrnmntlWallpaperService.WallpaperEngine) target;
        try {
            OrnmntDao dao = OrnmntsDatabase.getInstance(engine.getService()).ornmntDao();
            List<String> ids = dao.idsByLastAccess();
            for (int i = MAX_KEPT; i < ids.size(); i++) {
                String id = ids.get(i);
                // Skipped ids stay on disk and in the table, so more than MAX_KEPT rows can remain
                // after a prune.
                if (id.equals(engine.params.wpId) || id.equals(engine.params.nextWpId)) continue;
                OrnmntlWallpaperService.WallpaperEngine.deleteRecursively(engine.getOrnmntDir(id));
                dao.delete(id);
            }
        } finally {
            // Cleared on every exit so that the next download can start another one.
            OrnmntlWallpaperService.prefetchThread = null;
        }
    }
}
