/*
 * For type 1, turns two JSON arrays of part ids into part lists through the scene's partsById and
 * gives them to a MaskedPart through setParts, masked list first. It has to run after every
 * referenced part has been added to partsById.
 */
package com.drareza.ornmntl;

import app.nornemex.MaskedPart;

import com.drareza.ornmntl.bgparts.BgPart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Deferred task of the scene loader. Case 1 resolves a masker's "maskedObj" and "masks" ids and
 * hands both lists to the MaskedPart: the masked objects fill the masks' shapes.
 */
public final class MaskBindTask implements Runnable {
    public final Object scene;
    public final Object maskedIds;
    public final Object maskIds;
    public final Object maskedPart;
    public final int type;

    public MaskBindTask(Object scene, Object maskedIds, Object maskIds, Object maskedPart, int type) {
        this.scene = scene;
        this.maskedIds = maskedIds;
        this.maskIds = maskIds;
        this.maskedPart = maskedPart;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 1:
                OrnmntlScene scene = (OrnmntlScene) this.scene;
                try {
                    ((MaskedPart) maskedPart).setParts(resolve(scene, (JSONArray) maskedIds), resolve(scene, (JSONArray) maskIds));
                } catch (JSONException ex) {
                    // A non-integer id aborts the whole binding, so setParts is not called and the
                    // part keeps its earlier lists.
                    ex.printStackTrace();
                }
                return;
        }
    }

    public static ArrayList<BgPart> resolve(OrnmntlScene scene, JSONArray ids) throws JSONException {
        // resolve keeps the arrays' order and length, one entry per id; an empty array gives an
        // empty list.
        ArrayList<BgPart> parts = new ArrayList<>(ids.length());
        for (int i = 0; i < ids.length(); i++) parts.add(scene.partsById.get(ids.getInt(i)));
        return parts;
    }
}
