/*
 * Tracks an integer of state flags and saves it through the current editor when it rises;
 * markComplete also flushes a pending editor once.
 */
package app.ad;

public final class StateTracker {
    public volatile StateStore.Editor cachedEditor;
    public volatile StateStore.Editor editor;
    public StateListener listener;
    public volatile StateStore.Editor pendingEditor;
    public int state;

    public final synchronized void raiseState(int flag) {
        StateStore.Editor stateEditor = this.editor;
        // Only a flag above the current value is applied, then ORed in: state 3 with flag 16
        // becomes 19, while flag 2 on state 3 changes nothing.
        if (stateEditor != null && this.state < flag) {
            int newState = flag | this.state;
            this.state = newState;
            stateEditor.values.put("state", Integer.valueOf(newState));
            stateEditor.save();
            stateEditor.release();
        }
    }

    public final void markComplete() {
        raiseState(16);
        StateStore.Editor stateEditor = this.pendingEditor;
        if (stateEditor != null) {
            // Cleared before saving, so a second markComplete does not save it again.
            this.pendingEditor = null;
            stateEditor.save();
            stateEditor.release();
        }
    }
}
