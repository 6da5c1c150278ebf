/*
 * Writes the bound value after scaling and adding offset: a read of 3 with scale 2 and offset 1
 * writes 7.
 */
package zalnero;

import com.drareza.ornmntl.bgparts.BgPart;

public final class OffsetBinding extends FieldBinding {
	public final double offset;

	public OffsetBinding (BgPart part, String readName, String writeName, double scale, double offset) {
		super(part, readName, writeName, scale);
		this.offset = offset;
	}

	@Override
	public final void run () {
		setValue(((Number)(getValue())).doubleValue() + offset);
	}
}
