/*
 * Defines the common base for scene elements, which holds position, shift, angle, scale, opacity
 * and depth fields along with a transform matrix. Subclasses override the no-op hooks (advance,
 * lateAdvance, onRefresh, draw, resetMatrix) to move and paint themselves. createAction turns a
 * JSON description into a PartAction bound to this part and keeps it in the actions list.
 * removeAction takes it out again and posts its callback to the main looper. Each part takes its
 * engine from the scene given at construction, and its sprite scale starts from the scene's
 * spriteScale.
 */
package com.drareza.ornmntl.bgparts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.OrnmntlWallpaperService;
import com.drareza.ornmntl.OrnmntlWallpaperService.WallpaperEngine;

import zalnero.CurveAdder;
import zalnero.CurveInterpolator;
import zalnero.DriftMotion;
import zalnero.FieldBinding;
import zalnero.FieldBouncer;
import zalnero.FrameVideo;
import zalnero.OffsetBinding;
import zalnero.PartAction;
import zalnero.PartFitter;
import zalnero.PartSequence;
import zalnero.ScaleBinding;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are built with a scene; every field other than scene, engine and matrix is public and
 * mutable, so subclasses and attached actions read and write them directly.
 */
public abstract class BgPart {
    public boolean enabled = true;
    @Keep
    public double y;
    @Keep
    public double x;
    /**
     * Bounds of the part on screen, updated while drawing.
     */
    public RectF bounds;
    public int videoHeight;
    public int videoWidth;
    @Keep
    public int depth;
    @Keep
    public double angleShift;
    public final OrnmntlScene scene;
    public final WallpaperEngine engine;

    @Keep
    public double yShift = 0;
    @Keep
    public double xShift = 0;
    @Keep
    public double image_angle = 0;
    /**
     * Opacity (0..1).
     */
    @Keep
    public double alpha = 1;
    /**
     * 0 draws bitmap frames, 1 draws text frames.
     */
    public int mode = 0;
    /**
     * Created lazily by the first createAction call and null until then.
     */
    public ArrayList<PartAction> actions;
    @Keep
    public double spriteXOffset;
    @Keep
    public double spriteYOffset;
    @Keep
    public double image_xscale;
    @Keep
    public double image_yscale;
    @Keep
    public double scale = 1;

    @Deprecated(since = "31")
    public ColorFilter colorFilter;

    /**
     * The scale factors are seeded from the scene, while the separate scale field keeps its
     * default of 1.
     */
    public BgPart(@NonNull OrnmntlScene scene) {
        this.scene = scene;
        engine = scene.engine;

        matrix = new Matrix();

        double baseScale = scene.spriteScale;

        image_xscale = baseScale;
        image_yscale = baseScale;
    }

    /**
     * Angle in radians from (x1, y1) to (x2, y2), with the y axis pointing down.
     */
    public static double angleBetween(double x1, double y1, double x2, double y2) {
        // The y difference is negated because screen y grows downward: from (0, 0) to (1, -1), a
        // point up and to the right, atan2(1, 1) gives pi/4.
        return Math.atan2(-(y2 - y1), x2 - x1);
    }

    /**
     * The base part never reports empty; subclasses that may have nothing to draw override this.
     */
    public boolean isEmpty() { return false; }

    /**
     * Builds an action from its JSON description and attaches it to this part.
     * Returns {@code null} for unknown names or invalid data.
     */
    public final PartAction createAction(JSONObject desc) {
        // The list is created before parsing, so an unknown or invalid description still leaves an
        // empty list behind.
        if (actions == null) {
            actions = new ArrayList<>(1);
        }
        try {
            PartAction act;
            // optString returns an empty string when "name" is missing, which falls through to
            // default and returns null.
            switch (desc.optString("name")) {
                case "InterfaceBgPartPropertyInterpolator" -> {
                    // Required keys use get*, which throws JSONException when a key is absent or
                    // of the wrong type; optDouble yields NaN for a missing optional key.
                    FieldBouncer bouncer = new FieldBouncer(this, desc.getString("var"),
                            desc.getDouble("startVal"), desc.getDouble("endVal"),
                            desc.getDouble("speed"), desc.getInt("loop"),
                            desc.optDouble("initValue"), desc.optDouble("inertiaLeft"),
                            desc.optDouble("inertiaRight"));
                    if (desc.has("triggers")) {
                        bouncer.loadChanges(desc.getJSONArray("triggers"));
                    }
                    // loadChanges reports a bad trigger and keeps only those read before it.
                    actions.add(act = bouncer);
                }
                case "InterfaceBgPartPropertyInterpolatorSequencer" ->
                    actions.add(act = new PartSequence(this, desc.getJSONArray("parameters"),
                            desc.getJSONArray("delays")));
                case "InterfaceBgPartIris" ->
                    actions.add(act = new DriftMotion(this, desc.getDouble("r"),
                            desc.getDouble("speed")));
                // Both names read the same src and dst number arrays and differ only in the action
                // class, chosen just below by the exact name.
                case "InterfaceBgPartValueRefractor", "InterfaceBgPartValueRefractorAdding" -> {
                    JSONArray srcArray = desc.getJSONArray("src");
                    double[] src = new double[srcArray.length()];
                    for (int i = 0; i < srcArray.length(); i++)
                        src[i] = srcArray.getDouble(i);
                    JSONArray dstArray = desc.getJSONArray("dst");
                    double[] dst = new double[dstArray.length()];
                    for (int i = 0; i < dstArray.length(); i++)
                        dst[i] = dstArray.getDouble(i);
                    if (desc.getString("name").equals("InterfaceBgPartValueRefractor")) {
                        actions.add(act = new CurveInterpolator(this, desc.getString("srcVar"),
                                desc.getString("dstVar"), src, dst,
                                desc.optInt("dstUnit", 0)));
                    } else {
                        actions.add(act = new CurveAdder(this, desc.getString("srcVar"),
                                desc.getString("dstVar"), src, dst,
                                desc.optInt("dstUnit", 0)));
                    }
                }
                case "InterfaceBgPartValueMirrorer" ->
                    actions.add(act = new FieldBinding(this, desc.getString("srcVar"),
                            desc.getString("dstVar"), desc.optDouble("srcVarCorrection", 1)));
                case "InterfaceBgPartValueMirrorerMultiplier" ->
                    actions.add(act = new ScaleBinding(this, desc.getString("srcVar"),
                            desc.getString("dstVar"), desc.optDouble("srcVarCorrection", 1),
                            desc.getDouble("multiply")));
                case "InterfaceBgPartValueMirrorerAdder" ->
                    actions.add(act = new OffsetBinding(this, desc.getString("srcVar"),
                            desc.getString("dstVar"), desc.optDouble("srcVarCorrection", 1),
                            desc.getDouble("add")));
                // The video path is resolved under the app's files directory, joined to the
                // scene's ornament path for the named video file.
                case "InterfaceBgPartVideoPlayer" ->
                    actions.add(act = new FrameVideo(this,
                            engine.getService().getFilesDir().getAbsolutePath() + "/" +
                                    OrnmntlScene.ornmntPath(scene.sceneName, desc.getString("video")),
                            (int) Math.round(desc.getDouble("loopMode")), desc.getDouble("xOffset"),
                            desc.getDouble("yOffset")));
                // keepAspectRatio is treated as true unless it is present and different from 1;
                // the paddings default to 0.
                case "InterfaceBgPartScreenFitter" ->
                    actions.add(act = new PartFitter(this,
                            desc.getInt("scaleMode"), desc.getDouble("fitPercent"),
                            desc.optInt("keepAspectRatio", 1) == 1,
                            desc.optDouble("paddingStart", 0f),
                            desc.optDouble("paddingEnd", 0f)));
                default -> { return null; }
            }
            return act;
        } catch (JSONException ignored) {}
        return null;
    }
    /**
     * Detaches the action and posts its callback on the main thread.
     */
    public final void removeAction(PartAction act) {
        actions.remove(act);
        // The action leaves the list at once. Its callback runs later on the main looper, even
        // when this is called on the main thread.
        new Handler(Looper.getMainLooper()).post(act.callback);
    }
    public final void setDepth(int depth) {
        this.depth = depth;
    }
    /**
     * The setters and getBitmap are empty in the base class, so calling them on a part that does
     * not override them has no effect and getBitmap returns null.
     */
    public void setTexts(OrnmntlWallpaperService service, String fileName, float textSize, String[] texts, String color, int align) {}
    public void setText(String fileName, float textSize, String text, String color, int align) {}
    public void setBitmap(@NonNull Bitmap image) {}

    public Bitmap getBitmap() { return null; }
    /**
     * Lifecycle hooks are empty here; subclasses override the ones they need.
     */
    public void lateAdvance() {}
    public void onRefresh() {};
    public void advance() {}
    public void onStop() {}
    public void draw(Canvas canvas, Paint paint) {}

    /**
     * Allocated once in the constructor and reused; subclasses rebuild it in resetMatrix before
     * measuring or drawing.
     */
    public final Matrix matrix;
    public void resetMatrix() {}
}
