package k2;

import android.util.SparseArray;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;

import org.json.JSONException;
import org.json.JSONObject;

import zalnero.CurveInterpolator;
import zalnero.PartAction;

/**
 * Deferred binding of a value refractor: the source part named by "instance" and, when given,
 * the "targets" that receive the mapped value.
 */
public final class f_2 implements Runnable {
    public final OrnmntlScene a;
    public final JSONObject b;
    public final SparseArray<BgPart> c;
    public final PartAction d;

    public f_2(OrnmntlScene scene, JSONObject json, SparseArray<BgPart> partsById, PartAction action) {
        this.a = scene;
        this.b = json;
        this.c = partsById;
        this.d = action;
    }

    @Override
    public final void run() {
        CurveInterpolator refractor = (CurveInterpolator) d;
        try {
            refractor.target = c.get(b.getInt("instance"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (b.has("targets")) a.linkTargets(b, refractor);
    }
}
