package zalnero;

import com.drareza.ornmntl.bgparts.BgPart;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Starts config entries one after another; run() itself does nothing.
 */
public final class PartSequence extends PartGroup {
	public final JSONArray configs, delays;
	public int index = 0;
	// Entries started in a row by delays of -1.
	public int chained = 0;

	public PartSequence (BgPart part, JSONArray configs, JSONArray delays) {
		this.part = part;
		this.configs = configs;
		this.delays = delays;
	}

	public final void startCurrent () {
		try {
			// Entry index is created from configs[index] on parts[index] if parts is set, else on
			// part.
			PartAction action = (this.parts != null ? this.parts.get(index) : part).createAction(configs.getJSONObject(index));
			// A delay of -1 starts the next entry right away instead of after this one finishes.
			if (delays.getInt(index) == -1) {
				// Wraps to the first entry after the last. When every delay is -1, each entry starts once.
				if (++index==configs.length()) index = 0;
				if (++chained < configs.length()) startCurrent();
			} else {
				chained = 0;
				action.callback = new SequenceStep(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run () {}
}
