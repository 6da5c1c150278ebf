package androidx.emoji2.text;

import com.drareza.ornmntl.OrnmntlScene;

import org.json.JSONObject;

import zalnero.PartSequence;

/**
 * Deferred task of the scene loader, run once every part exists. Case 6 links a sequencer's
 * "targets" and starts its first entry.
 */
public final class g_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int d;

    public g_2(Object scene, Object json, Object action, int type) {
        this.a = scene;
        this.b = json;
        this.c = action;
        this.d = type;
    }

    @Override
    public final void run() {
        switch (d) {
            case 6:
                OrnmntlScene scene = (OrnmntlScene) a;
                JSONObject json = (JSONObject) b;
                PartSequence sequence = (PartSequence) c;
                if (json.has("targets")) scene.linkTargets(json, sequence);
                sequence.startCurrent();
                return;
        }
    }
}
