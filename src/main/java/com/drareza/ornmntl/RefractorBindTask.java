/*
 * Sets the refractor's target to the part whose id is in "instance", then links "targets" through
 * the scene when that key is present. The action must be a CurveInterpolator or the cast fails.
 */
package com.drareza.ornmntl;

import android.util.SparseArray;

import com.drareza.ornmntl.bgparts.BgPart;

import org.json.JSONException;
import org.json.JSONObject;

import zalnero.CurveInterpolator;
import zalnero.PartAction;

/**
 * Deferred binding of a value refractor: the source part named by "instance" and, when given,
 * the "targets" that receive the mapped value.
 */
public final class RefractorBindTask implements Runnable {
    public final OrnmntlScene scene;
    public final JSONObject json;
    public final SparseArray<BgPart> partsById;
    public final PartAction action;

    public RefractorBindTask(OrnmntlScene scene, JSONObject json, SparseArray<BgPart> partsById, PartAction action) {
        this.scene = scene;
        this.json = json;
        this.partsById = partsById;
        this.action = action;
    }

    @Override
    public final void run() {
        CurveInterpolator refractor = (CurveInterpolator) action;
        try {
            // SparseArray.get returns null for an id it lacks, so an unknown id leaves the target
            // null.
            refractor.target = partsById.get(json.getInt("instance"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when reading "instance" failed, so targets can be linked while the target
        // stays unchanged.
        if (json.has("targets")) scene.linkTargets(json, refractor);
    }
}
