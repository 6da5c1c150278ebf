/*
 * Works like CurveInterpolator but adds the curve value to targetField instead of overwriting it,
 * on part or on every BgPart in parts.
 */
package zalnero;

import com.drareza.ornmntl.bgparts.BgPart;

import java.lang.reflect.Field;

public final class CurveAdder extends CurveInterpolator {

	public CurveAdder (BgPart part, String fieldName, String targetField, double[] inputs, double[] outputs, int mode) {
		super(part, fieldName, targetField, inputs, outputs, mode);
	}

	@Override
	public final void run () {
		try {
			Field field = part.getClass().getField(targetField);
			if (parts == null) field.setDouble(part, field.getDouble(part) + interpolate());
			else {
				// Computed once, so each listed part gets the same increment.
				double result = interpolate();
				for (int i = 0; i < parts.size(); i++){
					BgPart target = parts.get(i);
					field.setDouble(target, field.getDouble(target) + result);
				}
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
