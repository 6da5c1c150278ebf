/*
 * Writes the bound value after scaling and multiplying by factor: a read of 3 with scale 2 and
 * factor 5 writes 30.
 */
package zalnero;

import com.drareza.ornmntl.bgparts.BgPart;

public final class ScaleBinding extends FieldBinding {
	public final double factor;

	public ScaleBinding (BgPart part, String readName, String writeName, double scale, double factor) {
		super(part, readName, writeName, scale);
		this.factor = factor;
	}

	@Override
	public final void run () {
		setValue(((Number)(getValue())).doubleValue() * factor);
	}
}
