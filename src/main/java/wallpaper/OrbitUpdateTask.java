package wallpaper;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;
import com.drareza.ornmntl.bgparts.BgPartRotating;

/**
 * Links a rotating part to the part registered under partIndex and derives its orbit from their
 * current positions.
 */
public final class OrbitUpdateTask implements Runnable {

    public OrbitUpdateTask(final OrnmntlScene wallpaper, final int newId, final BgPartRotating target) {
        this.wallpaper = wallpaper;
        this.partIndex = newId;
        this.rotatingPart = target;
    }

    public final OrnmntlScene wallpaper;
    public final int partIndex;
    public final BgPart rotatingPart;

    @Override
    public final void run() {
        final BgPart orbitAround = this.wallpaper.partsById.get(this.partIndex);
        ((BgPartRotating) this.rotatingPart).orbitTarget = orbitAround;
        final BgPartRotating rotationInfo = (BgPartRotating) this.rotatingPart;
        // Sets the radius to the Euclidean distance between the two positions. For example, a
        // target at (0,0) and a part at (3,4) give 5.
        rotationInfo.orbitR = Math.sqrt(Math.pow(orbitAround.x -
                ((BgPart) rotationInfo).x, 2.0D) + Math.pow(orbitAround.y -
                ((BgPart) rotationInfo).y, 2.0D));
        final BgPartRotating localRotationInfo = (BgPartRotating) this.rotatingPart;
        // Measures the start angle from the target to the part, so the orbit continues from the
        // part's current position.
        localRotationInfo.curOrbitAngle =
                BgPart.angleBetween(
                        localRotationInfo.orbitTarget.x,
                        localRotationInfo.orbitTarget.y,
                        ((BgPart) localRotationInfo).x,
                        ((BgPart) localRotationInfo).y
                );
    }
}
