/*
 * Copies public field readName of target, which is assigned outside the constructor, into field
 * writeName of part on each run, turning numbers into doubles times scale. If the lookup fails,
 * getValue returns its starting 0.
 */
package zalnero;

import com.drareza.ornmntl.bgparts.BgPart;

import java.lang.reflect.Field;

public class FieldBinding extends PartAction {
	public final double scale;
	public final String readName, writeName;
	public BgPart target;

	public FieldBinding (BgPart part, String readName, String writeName, double scale) {
		this.part = part;
		this.readName = readName;
		this.writeName = writeName;
		this.scale = scale;
	}

	public final Object getValue () {
		Object value = 0;
		try {
			value = target.getClass().getField(readName).get(target);
			// Radians become degrees before scaling, and setValue turns them back: with scale 2
			// and both names curOrbitAngle, π/2 is written as π.
			if (readName.equals("curOrbitAngle")) value = Math.toDegrees(((Number)(value)).doubleValue());
			if (value instanceof Number) value = ((Number)(value)).doubleValue() * scale;
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return value;
	}

	public final void setValue (Object value) {
		try {
			Field field = part.getClass().getField(writeName);
			// A single String written into a String array field is wrapped in a one-element array.
			if (writeName.equals("curOrbitAngle")) value = Math.toRadians(((Double)(value)).doubleValue());
			else if (field.getType().getName().equals("[Ljava.lang.String;") && value instanceof String) value = new String[] {(String)(value)};
			field.set(part, value);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run () {
		setValue(getValue());
	}
}
