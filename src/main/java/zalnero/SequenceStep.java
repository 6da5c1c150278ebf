/*
 * Advances a PartSequence by one entry, waiting for the current entry's delay, and wraps from the
 * last entry to the first.
 */
package zalnero;

import org.json.JSONException;

/**
 * Callback of a sequencer entry, posted once the entry's action has ended. After that entry's
 * delay it moves to the next entry (the first again after the last) and starts it on the draw
 * thread, the thread that runs the actions.
 */
public final class SequenceStep implements Runnable {
	public final PartSequence sequence;

	public SequenceStep (PartSequence sequence) {
		this.sequence = sequence;
	}

	@Override
	public final void run () {
		PartSequence s = sequence;
		// Stays 0 if the delay cannot be read, so the next entry then starts at once.
		long delay = 0;
		try {
			delay = s.delays.getLong(s.index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		s.part.engine.drawHandler.postDelayed(() -> {
			// With three configs, index 2 becomes 3, which equals the length, so it resets to 0.
			if (++s.index == s.configs.length()) s.index = 0;
			s.startCurrent();
		}, delay);
	}
}
