/*
 * Base for Runnable actions that work on the BgPart held in part.
 */
package zalnero;

import com.drareza.ornmntl.bgparts.BgPart;

public abstract class PartAction implements Runnable {
	public BgPart part;

	public Runnable callback;
}
