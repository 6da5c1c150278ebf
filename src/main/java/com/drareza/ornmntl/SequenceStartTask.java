/*
 * For type 6, links the sequence's targets when "targets" is present and then starts its current
 * entry; other types do nothing. Linking comes before startCurrent, so the entry that starts can
 * already reach its targets.
 */
package com.drareza.ornmntl;

import org.json.JSONObject;

import zalnero.PartSequence;

/**
 * Deferred task of the scene loader, run once every part exists. Case 6 links a sequencer's
 * "targets" and starts its first entry.
 */
public final class SequenceStartTask implements Runnable {
    public final Object scene;
    public final Object json;
    public final Object action;
    public final int type;

    public SequenceStartTask(Object scene, Object json, Object action, int type) {
        this.scene = scene;
        this.json = json;
        this.action = action;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 6:
                OrnmntlScene scene = (OrnmntlScene) this.scene;
                JSONObject json = (JSONObject) this.json;
                PartSequence sequence = (PartSequence) action;
                if (json.has("targets")) scene.linkTargets(json, sequence);
                sequence.startCurrent();
                return;
        }
    }
}
