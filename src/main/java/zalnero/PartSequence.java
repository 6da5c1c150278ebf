package zalnero;

import com.drareza.ornmntl.bgparts.BgPart;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Starts config entries one after another; run() itself does nothing.
 */
public final class PartSequence extends PartGroup {
	public final JSONArray configs, waitFlags;
	public int index = 0;
	// Entries started in a row by wait flags of -1.
	public int chained = 0;

	public PartSequence (BgPart setPart, JSONArray configs, JSONArray waitFlags) {
		part = setPart;
		this.configs = configs;
		this.waitFlags = waitFlags;
	}

	public final void startCurrent () {
		try {
			JSONArray configs = this.configs;
			BgPart part = this.part;
			// Entry index is created from configs[index] on parts[index] if parts is set, else on
			// part.
			PartAction action = (this.parts != null ? this.parts.get(index) : part).createAction(configs.getJSONObject(index));
			// A wait flag of -1 starts the next entry right away instead of after this one finishes.
			if (waitFlags.getInt(index) == -1) {
				// Wraps to the first entry after the last. When every flag is -1, each entry starts once.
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
