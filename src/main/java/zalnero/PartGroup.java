/*
 * When parts is non-null, subclasses shown use it in place of part.
 */
package zalnero;

import com.drareza.ornmntl.bgparts.BgPart;

import java.util.ArrayList;

public abstract class PartGroup extends PartAction {
	public ArrayList<BgPart> parts;
}
