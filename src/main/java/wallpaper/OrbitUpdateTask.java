/*
 * Runnable that makes a rotating part orbit another part found by id in the scene. It derives the
 * orbit radius and the current angle from the two parts' positions at run time.
 */
package wallpaper;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;
import com.drareza.ornmntl.bgparts.BgPartRotating;

public final class OrbitUpdateTask implements Runnable {

    public OrbitUpdateTask(final OrnmntlScene scene, final int partIndex, final BgPartRotating rotatingPart) {
        this.scene = scene;
        this.partIndex = partIndex;
        this.rotatingPart = rotatingPart;
    }

    public final OrnmntlScene scene;
    public final int partIndex;
    public final BgPart rotatingPart;

    @Override
    public final void run() {
        // If the lookup gives null, reading its x below throws NullPointerException.
        final BgPart orbitAround = this.scene.partsById.get(this.partIndex);
        ((BgPartRotating) this.rotatingPart).orbitTarget = orbitAround;
        final BgPartRotating rotating = (BgPartRotating) this.rotatingPart;
        // The target is stored first because the angle step reads it back through orbitTarget.
        // Example: a target at (0,0) and a part at (3,4) give orbitR 5.
        rotating.orbitR = Math.sqrt(Math.pow(orbitAround.x -
                rotating.x, 2.0D) + Math.pow(orbitAround.y -
                rotating.y, 2.0D));
        rotating.curOrbitAngle =
                BgPart.angleBetween(
                        rotating.orbitTarget.x,
                        rotating.orbitTarget.y,
                        rotating.x,
                        rotating.y
                );
    }
}
