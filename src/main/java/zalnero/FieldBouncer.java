/*
 * Steps a public double field of part by speed each run between minValue and maxValue, slowing
 * near the ends. Past maxValue it stops and removes itself, wraps or bounces according to mode;
 * past minValue it reflects and reverses speed. Reaching maxValue, or having equal ends, also
 * fires applyChanges, which edits fields of parts looked up by id, using rules that loadChanges
 * reads from JSON.
 */
package zalnero;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FieldBouncer extends PartAction {
	public final double minValue, maxValue;
	public double speed;
	public final int mode;
	public ChangeRule[] changes;
	/**
	 * Fractions of the range where slowing starts; the defaults 0 and 1 give no slowing inside the
	 * range, and the constructor keeps them when passed NaN.
	 */
	public double lowThreshold = 0, highThreshold = 1;

	public final String fieldName;

	public FieldBouncer (BgPart part, String fieldName, double minValue, double maxValue, double speed, int mode,
			double startValue, double lowThreshold, double highThreshold) {
		this.part = part;
		this.fieldName = fieldName;
		this.mode = mode;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.speed = speed;
		if (!Double.isNaN(startValue)) {
			try {
				part.getClass().getField(fieldName).setDouble(part, startValue);
			} catch (NoSuchFieldException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		if (!Double.isNaN(lowThreshold)) this.lowThreshold = lowThreshold;
		if (!Double.isNaN(highThreshold)) this.highThreshold = highThreshold;
	}

	public final void loadChanges (JSONArray jChanges) {
		try {
			changes = new ChangeRule[jChanges.length()];
			for (int i = 0; i < jChanges.length(); i++) {
				JSONObject jChange = jChanges.getJSONObject(i);
				JSONArray jTargets = jChange.getJSONArray("targets");
				int[] targets = new int[jTargets.length()];
				for (int j = 0; j < jTargets.length(); j++)
					targets[j] = jTargets.getInt(j);
				// A missing varToChange, changeType, changeAmount or targets key throws and ends
				// loading; the two delta keys default to 0.
				changes[i] = new ChangeRule(
								part.scene, jChange.getString("varToChange"),
								jChange.getInt("changeType"), jChange.getDouble("changeAmount"),
								jChange.optDouble("changeAmountDeltaMin", 0),
								jChange.optDouble("changeAmountDeltaMax", 0),
								targets);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Keeps the entries read before the bad one, without the unfilled ones.
			changes = Arrays.stream(changes).filter(Objects::nonNull).toArray(ChangeRule[]::new);
		}
	}

	public final void applyChanges () {
		if (changes != null) {
			for (ChangeRule change : changes) {
				// A failed field lookup skips the rest of this rule's targets, but the following
				// rules still run.
				try {
					OrnmntlScene scene = change.scene;
					String varName = change.varName;
					boolean isDepth = varName.equals("depth");
					for (int id : change.targets) {
						BgPart target = scene.partsById.get(id);
						Field field = target.getClass().getField(varName);
						double val = field.getDouble(target);
						double deltaMin = change.deltaMin, deltaMax = change.deltaMax;
						// A fresh extra in [deltaMin, deltaMax) is drawn per target: type 1 with
						// amount 2 and deltas 0 and 0.5 turns 10 into 20 up to 25.
						double changeValue = deltaMin + (deltaMax - deltaMin) * Math.random();
						int changeType = change.changeType;
						double changeAmount = change.changeAmount;
						// 0 adds, 1 multiplies, 2 replaces.
						switch (changeType) {
						case 0:
							val = val + changeAmount + changeValue;
							break;
						case 1:
							val *= changeAmount + changeValue;
							break;
						case 2:
							val = changeAmount + changeValue;
							break;
						}
						// depth is rounded and passed to scene.moveToDepth instead of being
						// written to the field.
						if (isDepth) scene.moveToDepth((int) Math.round(val),target);
						else field.setDouble(target, val);
					}
				} catch (NoSuchFieldException | IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void run () {
		double max = maxValue, min = minValue;
		try {
			Field field = part.getClass().getField(fieldName);
			double val = field.getDouble(part);
			double pos = (val - min) / (max - min);
			double speedMult;
			if (pos < lowThreshold) {
				// Slowing is proportional and floored at a tenth: with lowThreshold 0.2, pos 0.05
				// gives 0.25 and pos 0.01 gives 0.1.
				speedMult = Math.max(0.1, pos / lowThreshold);
			} else if (pos > highThreshold) {
				speedMult = Math.max(0.1, (1 - pos) / (1 - highThreshold));
			} else speedMult = 1;
			val += speed * speedMult * part.scene.frameTicksPerFrame * 0.25;
			// At the end value, mode 0 stops at the end and removes this action, 1 wraps around, 2 bounces back.
			if (min < max) {
				if (val > max) {
					switch (mode) {
					case 0:
						// removeAction comes first, but the rest of this run still clamps, writes
						// the field and fires applyChanges.
						part.removeAction(this);
						val = max;
						break;
					case 1:
						// The overshoot carries over: with min 0 and max 10, 10.4 becomes 0.4.
						val -= max;
						val += min;
						break;
					case 2:
						// Reflects about max and reverses: 10.4 becomes 9.6.
						val = max - (val - max);
						speed = -speed;
						break;
					}
					applyChanges();
				} else if (val < min) {
					// Passing min reflects about it in every mode and reverses speed, without
					// applyChanges: with min 0, -0.3 becomes 0.3.
					val = min - val + min;
					speed = -speed;
				}
			} else if (min > max) {
				// With the range reversed, passing max means falling below it: with min 10 and max
				// 0, mode 1 turns -0.3 into 9.7.
				if (val < max) {
					switch (mode) {
					case 0:
						part.removeAction(this);
						val = max;
						break;
					case 1:
						val -= max;
						val += min;
						break;
					case 2:
						val = max - (val - max);
						speed = -speed;
						break;
					}
					applyChanges();
				} else if (val > min) {
					val = min - val + min;
					speed = -speed;
				}
			} else {
				// Equal ends leave no range: changes fire once, the action removes itself and the
				// field is set to that end.
				applyChanges();
				part.removeAction(this);
				val = max;
			}
			field.setDouble(part, val);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One edit applied to field varName of each target id, looked up in scene.partsById.
	 */
	public static final class ChangeRule {
		public final OrnmntlScene scene;
		public final String varName;
		public final int changeType;
		public final double changeAmount;
		public final int[] targets;
		public final double deltaMin, deltaMax;

		public ChangeRule (OrnmntlScene scene, String varName, int changeType, double changeAmount, double deltaMin, double deltaMax, int[] targets) {
			this.scene = scene;
			this.varName = varName;
			this.changeType = changeType;
			this.changeAmount = changeAmount;
			this.targets = targets;
			this.deltaMin = deltaMin;
			this.deltaMax = deltaMax;
		}
	}
}
