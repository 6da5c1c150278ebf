/*
 * Runnable that, when run, looks up a part by id in the scene and stores it as the target of an
 * attached part.
 */
package wallpaper;

import app.nornemex.AttachedPart;
import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;

public final class PartAssignTask implements Runnable {

    public PartAssignTask(final OrnmntlScene scene, final int partIndex, final AttachedPart part) {
        this.scene = scene;
        this.partIndex = partIndex;
        this.part = part;
    }

    public final OrnmntlScene scene;
    public final int partIndex;
    public final BgPart part;

    @Override
    public final void run() {
        // If the lookup gives null, target becomes null.
        final BgPart newTarget = this.scene.partsById.get(this.partIndex);
        ((AttachedPart) this.part).target = newTarget;
    }

}
