/*
 * Makes a part drift between random points within maxRadius of its rest position, applying its
 * offset through xShift and yShift. Each run moves the offset toward the target, then waits a
 * random time before pickNewTarget picks the next.
 */
package zalnero;

import com.drareza.ornmntl.bgparts.BgPart;

import java.util.Random;

public final class DriftMotion extends PartAction {
	public final double maxRadius, speed;
	public double offsetX, offsetY, targetX, targetY, velocityX, velocityY;
	public boolean moving;
	public double delay;
	public long lastTickTimeMs;

	public DriftMotion (BgPart part, double maxRadius, double speed) {
		this.part = part;
		this.maxRadius = maxRadius;
		this.speed = speed;
		offsetX = offsetY = 0;
		pickNewTarget();
	}

	/**
	 * The radius is uniform in [0, maxRadius), and y is negated here as for the velocity below.
	 */
	public final void pickNewTarget () {
		Random rng = new Random();
		double angle = rng.nextDouble() * Math.PI * 2;
		double radius = rng.nextDouble() * maxRadius;
		targetX = Math.cos(angle) * radius;
		targetY = Math.sin(angle) * -radius;
		angle = BgPart.angleBetween(offsetX, offsetY, targetX, targetY);
		velocityX = Math.cos(angle) * speed;
		velocityY = Math.sin(angle) * -speed;
		moving = true;
	}

	@Override
	public final void run () {
		if (moving) {
			// Taking the old offset out and adding the new one back keeps any other change to
			// xShift and yShift.
			part.xShift -= offsetX;
			part.yShift -= offsetY;
			double oldSignX = Math.signum(targetX - offsetX), oldSignY = Math.signum(targetY - offsetY);
			offsetX += velocityX * part.scene.frameTicksPerFrame * 0.25;
			offsetY += velocityY * part.scene.frameTicksPerFrame * 0.25;
			double newSignX = Math.signum(targetX - offsetX), newSignY = Math.signum(targetY - offsetY);
			// A sign change means the target was passed: snap to it and wait a random time.
			if (oldSignX != newSignX || oldSignY != newSignY) {
				offsetX = targetX;
				offsetY = targetY;
				moving = false;
				// This reduces to 12000 times a random fraction, a pause of 0 up to 12000 ms.
				delay = (12000 - 1000 + 1000) * new Random().nextDouble();
				lastTickTimeMs = System.currentTimeMillis();
			}
			part.xShift += offsetX;
			part.yShift += offsetY;
		} else {
			delay -= System.currentTimeMillis() - lastTickTimeMs;
			lastTickTimeMs = System.currentTimeMillis();
			if (delay <= 0) pickNewTarget();
		}
	}
}
