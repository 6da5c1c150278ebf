package com.applovin.exoplayer2.h;

import app.nornemex.MaskedPart;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.bgparts.BgPart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Deferred task of the scene loader. Case 1 resolves a masker's "maskedObj" and "masks" ids and
 * hands both lists to the MaskedPart: the masked objects fill the masks' shapes.
 */
public final class f0_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int e;

    public f0_2(Object scene, Object maskedIds, Object maskIds, Object maskedPart, int type) {
        this.a = scene;
        this.b = maskedIds;
        this.c = maskIds;
        this.d = maskedPart;
        this.e = type;
    }

    @Override
    public final void run() {
        switch (e) {
            case 1:
                OrnmntlScene scene = (OrnmntlScene) a;
                try {
                    ((MaskedPart) d).setParts(resolve(scene, (JSONArray) b), resolve(scene, (JSONArray) c));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                return;
        }
    }

    public static ArrayList<BgPart> resolve(OrnmntlScene scene, JSONArray ids) throws JSONException {
        ArrayList<BgPart> parts = new ArrayList<>(ids.length());
        for (int i = 0; i < ids.length(); i++) parts.add(scene.partsById.get(ids.getInt(i)));
        return parts;
    }
}
