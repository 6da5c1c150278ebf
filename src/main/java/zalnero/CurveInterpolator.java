/*
 * Maps the double field fieldName of target through a piecewise-linear curve through the matching
 * inputs and outputs points, and run writes the result into targetField of part or of each BgPart
 * in parts. The constructor leaves target null, so it must be assigned before interpolate or run
 * is called.
 */
package zalnero;

import android.content.res.Configuration;

import com.drareza.ornmntl.bgparts.BgPart;

import java.lang.reflect.Field;

public class CurveInterpolator extends PartGroup {
	public final byte mode;
	public final String fieldName, targetField;
	public final boolean ascending;
	public final double[] inputs, outputs;
	public Object target;

	/**
	 * inputs needs at least two points, and outputs at least as many; the first pair decides
	 * whether the search treats inputs as ascending.
	 */
	public CurveInterpolator (BgPart part, String fieldName, String targetField, double[] inputs, double[] outputs, int mode) {
		this.part = part;
		this.fieldName = fieldName;
		this.targetField = targetField;
		this.inputs = inputs;
		this.outputs = outputs;
		this.mode = (byte)mode;
		ascending = inputs[0] < inputs[1];
	}

	public final double interpolate () throws NoSuchFieldException, IllegalAccessException {
		int orientation = part.engine.getService().getResources().getConfiguration().orientation;
		double val = target.getClass().getField(fieldName).getDouble(target);
		int index = 0;
		if (ascending) {
			while (index < inputs.length - 1) {
				if (val <= inputs[index + 1]) break;
				index++;
			}
		} else {
			while (index < inputs.length - 1) {
				if (val >= inputs[index + 1]) break;
				index++;
			}
		}
		
		// Past the last input the search ends on the final index, so stepping back extrapolates
		// from the last segment; below the first input segment 0 extrapolates.
		if (index == inputs.length - 1) index--;
		// With inputs {0, 10, 20}, outputs {0, 100, 50} and val 15, index is 1, the fraction 0.5
		// and the result 75; val 25 gives 25.
		double result = (val - inputs[index]) / (inputs[index + 1] - inputs[index]);
		result = outputs[index] + (outputs[index + 1] - outputs[index]) * result;
		// Modes 1 and 2 scale the result by a screen side that depends on the orientation.
		switch (mode) {
			case 1: result *= orientation == Configuration.ORIENTATION_PORTRAIT ? part.scene.screenHeight : part.scene.screenWidth; break;
			case 2: result *= orientation == Configuration.ORIENTATION_PORTRAIT ? part.scene.screenWidth : part.scene.screenHeight; break;
		}
		return result;
	}

	@Override
	public void run () {
		try {
			Field field = part.getClass().getField(targetField);
			if (parts == null) field.setDouble(part, interpolate());
			else {
				double result = interpolate();
				for (int i = 0; i < parts.size(); i++)
					field.setDouble(parts.get(i), result);
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
