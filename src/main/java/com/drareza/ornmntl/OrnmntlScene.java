/*
 * Builds and runs an animated wallpaper scene from a JSON config. The constructor records the
 * screen size and calls loadConfig, which derives frame timing and scale factors, sets up the
 * background and overlay paints, and then has loadBgParts turn each bgParts entry into a BgPart
 * held both by gameId and by depth. Many config values pass through convertUnit, which maps config
 * units to pixels, radians or ticks using those factors, so the factors must exist before any part
 * is built. Parts that refer to other parts by id get deferred tasks that run after the part loop,
 * and each frame update moves the background and steps every part before draw paints the
 * background and the depth lists. When decoding a sprite runs out of memory, everything is
 * released, spriteSizeLevel doubles and the whole config is loaded again.
 */
package com.drareza.ornmntl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.SparseArray;

import app.nornemex.AttachedPart;
import app.nornemex.DriftingPart;
import app.nornemex.FlippingPart;
import app.nornemex.MaskedPart;
import app.nornemex.PathFollowerPart;
import app.nornemex.PingPongPart;
import app.nornemex.ScalingPart;
import app.nornemex.SkewingPart;
import app.nornemex.SpriteCyclerPart;

import zalnero.FrameVideo;
import zalnero.PartAction;
import zalnero.PartGroup;

import com.drareza.ornmntl.bgparts.BgPart;
import com.drareza.ornmntl.bgparts.BgPartClockController;
import com.drareza.ornmntl.bgparts.BgPartMovingCycled;
import com.drareza.ornmntl.bgparts.BgPartRectangle;
import com.drareza.ornmntl.bgparts.BgPartRotating;
import com.drareza.ornmntl.bgparts.BgPartSpritesCycler;
import com.drareza.ornmntl.bgparts.BgPartStatic;
import com.drareza.ornmntl.bgparts.BgPartTiltController;

import wallpaper.OrbitUpdateTask;
import wallpaper.PartAssignTask;
import wallpaper.PropertyType;
import wallpaper.TextStyle;

import util.EnumCodes;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.task.TaskRunnable;

public final class OrnmntlScene {
    /*Constants*/
    public final String sceneName;

    /*Rendering and state variables*/
    public int screenWidth;
    public int screenHeight;
    /**
     * Longer screen side; update wraps the background offset at this value, and loadConfig maps
     * both reference resolutions onto the same longer side.
     */
    public int maxDimension;
    /**
     * Kept across reloads: loadConfig reads wallpaperFramerate (default 24) only while this is
     * still 0 or negative.
     */
    public int framerate;
    /**
     * Keyed by sprite name alone, so the sample size of a name is fixed by its first load;
     * loadConfig replaces the map and releaseParts drops it, so loadSprite may only run after
     * loadConfig has created it.
     */
    public HashMap<String, Bitmap> bitmapCache;
    /**
     * Starts at 1 and doubles after each out-of-memory retry; it is the decoder's inSampleSize and
     * a factor of spriteScale, so a bitmap decoded at half size is drawn twice as large and keeps
     * its on-screen size.
     */
    public int spriteSizeLevel = 1;


    /**
     * Keyed by gameId; update steps parts in ascending id order, and deferred tasks resolve
     * cross-part references through it.
     */
    public SparseArray<BgPart> partsById;
    /**
     * 60 divided by framerate, e.g. 24 fps gives 2.5 ticks per frame; frameDurationMs is 1000
     * divided by framerate, about 41.7 ms at 24 fps.
     */
    public float frameTicksPerFrame;
    public float frameDurationMs;
    /**
     * Depth key to the parts at that depth in load order; draw walks the keys from highest to
     * lowest.
     */
    public SparseArray<ArrayList<BgPart>> partsByDepth;
    /**
     * Reference sizes from the config; the longer screen side divided by each gives spriteScale
     * and coordScale.
     */
    public int spritesResolution;
    public int coordinatesResolution;
    public double coordScale;
    public double speedScale;
    public double spriteScale;
    /**
     * A hundredth of the shorter screen side, e.g. 10.8 px on a 1080 x 1920 screen.
     */
    public double unit;

    //bg vars
    public Bitmap bgBitmap;
    /**
     * Accumulated background scroll, kept near the range minus to plus maxDimension by update.
     */
    public double bgOffsetX = 0;
    public double bgOffsetY = 0;
    /**
     * Pixels added to the offset on each update call, read from bgSpriteSpeedX/Y without
     * conversion.
     */
    public double bgSpeedX;
    public double bgSpeedY;
    public Paint bgPaint;
    /**
     * Shared by every part draw; bitmap filtering is turned on in the constructor.
     */
    public final Paint bitmapPaint;
    /**
     * Only consulted when there is no background sprite; the solid bgColor is then drawn only
     * while this is true.
     */
    public boolean drawBgColor;
    public int bgColor;
    public Paint overlayPaint;

    /**
     * Guarded by its own lock in update, which replaces an empty set with null.
     */
    public Set<FrameVideo> observers;

    public final OrnmntlWallpaperService.WallpaperEngine engine;
    public final ArrayList<TextStyle> textStyles = new ArrayList<>(0);

    /**
     * True until the first update call completes.
     */
    public boolean needsInit = true;

    /**
     * The screen size must be stored before loadConfig runs, because the scale factors and the
     * background matrix are derived from it; e.g. 1080 x 1920 gives maxDimension 1920 and unit
     * 10.8.
     */
    public OrnmntlScene(OrnmntlWallpaperService.WallpaperEngine engine, String sceneName, int screenWidth, int screenHeight) {
        this.engine = engine;
        this.sceneName = sceneName;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.maxDimension = Math.max(screenWidth, screenHeight);
        unit = Math.min(this.screenWidth, this.screenHeight)/100.d;
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        loadConfig();
    }

    /************************/
    /*** Parts management ***/
    /************************/

    public static String[] toStringArray(JSONArray array) throws JSONException {
        // Copies each element through getString into an array of the same length; an element that
        // cannot be read as a string throws JSONException to the caller.
        String[] ret = new String[array.length()];
        for (int i=0; i<array.length(); i++) ret[i] = array.getString(i);
        return ret;
    }

    /**
     * Relative path shared by config and sprites, e.g. ("sea", "wave") gives "/ornmnts/sea/wave";
     * the config is read through the service with it, while loadSprite prefixes the app's files
     * directory.
     */
    public static String ornmntPath(String ornmntName, String fileName) {
        return "/ornmnts/" + ornmntName + "/" + fileName;
    }
    /**
     * Returns the cached bitmap for sprName, or decodes it from the files directory at the given
     * sample size and caches the result.
     */
    public final Bitmap loadSprite(int size, String sprName) {
        Bitmap bmp = bitmapCache.get(sprName);
        // A failed decode returns null and caches it, and since a null value reads back as a miss,
        // the next request for that name tries to decode again.
        if (bmp == null) {
            final BitmapFactory.Options optionsBitmap = new BitmapFactory.Options();
            // A size of 2 decodes at half width and height, a quarter of the pixels; this is the
            // value the out-of-memory retry raises.
            optionsBitmap.inSampleSize = size;
            String filePath = ornmntPath(sceneName, sprName);
            String path = engine.getService().getFilesDir().getAbsolutePath() + filePath;
            // API 26 and later use NIO checks, older versions File; both try name.png, then
            // name.jpg, and fall back to the bare name even if that file does not exist either.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path p = Paths.get(path + ".png");
                if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) {
                    p = Paths.get(path + ".jpg");
                    if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) p = Paths.get(path);
                }
                bmp = BitmapFactory.decodeFile(p.toString(), optionsBitmap);
            } else {
                File f = new File(path + ".png");
                if (!f.exists()) {
                    f = new File(path + ".jpg");
                    if (!f.exists()) f = new File(path);
                }
                bmp = BitmapFactory.decodeFile(f.getAbsolutePath(), optionsBitmap);
            }
            bitmapCache.put(sprName, bmp);
        }
        return bmp;
    }
    /**
     * Reads the scene config and derives, in order, timing, scale factors, a fresh cache,
     * background, overlay and finally the parts. A missing or unparseable config returns before
     * any field changes; a JSONException from a required key later aborts the remaining steps, so
     * e.g. a missing overlayColor leaves no parts loaded.
     */
    public final void loadConfig() {
        try {
            JSONObject jo = null;
            try {
                String path = ornmntPath(sceneName, sceneName + ".json");
                String cfgJson = engine.getService().readCachedAsset(path);
                if (cfgJson != null) {
                    jo = new JSONObject(cfgJson);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            if (jo == null) return;

            // A framerate already set before this call, such as on an out-of-memory reload, wins
            // over the config value.
            framerate = this.framerate > 0 ? this.framerate : jo.optInt("wallpaperFramerate", 24);
            frameTicksPerFrame = 60.0f / framerate;
            frameDurationMs = 1000.0f / framerate;
            spritesResolution = jo.getInt("spritesResolution");
            coordinatesResolution = jo.getInt("coordinatesResolution");
            // Example on 1080 x 1920 with spritesResolution 1920 and coordinatesResolution 960:
            // spriteScale is 1 at level 1 and 2 at level 2, and coordScale is 2.
            int coordTargetDimension = Math.max(screenWidth, screenHeight);
            spriteScale = (coordTargetDimension /(double) spritesResolution) * spriteSizeLevel;
            coordScale = coordTargetDimension /(double) coordinatesResolution;
            // Configs with ornmntEngineVer below 6, or without it, get 0.32 as the multiplier
            // wherever speedScale is applied.
            speedScale = jo.optInt("ornmntEngineVer", 0) >= 6 ? 1 : 0.32;
            // A new cache on each load; the out-of-memory retry relies on this after releaseParts
            // has dropped the old map.
            bitmapCache = new HashMap<>();
            String bgSpr = jo.optString("bgSprite", "");
            // An empty or absent bgSprite selects the solid colour path; bgColor is then required,
            // with each channel defaulting to 255.
            if (bgSpr.equals("")) {   //then without visible or with solid bg color
                JSONObject bgCol = jo.getJSONObject("bgColor");
                bgColor = Color.rgb(bgCol.optInt("r", 255), bgCol.optInt("g", 255), bgCol.optInt("b", 255));
                // Read as a number, so only exactly 1, the default, turns the colour fill on.
                drawBgColor = jo.optDouble("drawBgColor", 1) == 1;
            } else {
                // Decoded at the current spriteSizeLevel, which the scale below divides out again.
                bgBitmap = loadSprite(spriteSizeLevel, bgSpr);
                bgSpeedX = jo.optDouble("bgSpriteSpeedX", 0);
                bgSpeedY = jo.optDouble("bgSpriteSpeedY", 0);
                bgPaint = new Paint();
                // CLAMP repeats the edge pixels beyond the bitmap instead of tiling it.
                BitmapShader backgroundBitmapShader = new BitmapShader(bgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix backgroundMatrix = new Matrix();
                // Shifts by minus half of how much the height exceeds the width, e.g. -420 on 1080
                // x 1920, centring a maxDimension-wide image; on landscape the shift is positive.
                // Because preScale follows, the bitmap is scaled first and then shifted.
                backgroundMatrix.setTranslate(-(float) (screenHeight-screenWidth)/2, 0);
                // When the decoded width equals spritesResolution at level 1, scale equals
                // spriteScale and the bitmap spans maxDimension. The decoded width shrinks with the
                // level while spriteScale grows with it, so the level is divided out once.
                float scale =  (float) spritesResolution / (bgBitmap.getWidth() * spriteSizeLevel) * (float) spriteScale;
                backgroundMatrix.preScale(scale, scale);
                backgroundBitmapShader.setLocalMatrix(backgroundMatrix);
                bgPaint.setShader(backgroundBitmapShader);
            }
            JSONObject overlayCol = jo.getJSONObject("overlayColor");
            int col = Color.rgb(overlayCol.getInt("r"), overlayCol.getInt("g"), overlayCol.getInt("b"));
            overlayPaint = new Paint();
            overlayPaint.setColor(col);
            // overlayAlpha in 0..1 becomes 0..255, e.g. 0.5 gives 127.5, rounded to 128.
            overlayPaint.setAlpha((int) Math.round(jo.getDouble("overlayAlpha") * 255));
            // Runs last so the scale factors, the cache and spriteSizeLevel are ready before parts
            // convert their values and load sprites.
            loadBgParts(jo);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    public final void moveToDepth(int newDepth, BgPart part) {
        // Both depths must already have lists in partsByDepth; the removal uses the old depth key,
        // so it has to happen before the part's depth changes.
        partsByDepth.get(part.depth).remove(part);
        part.depth = newDepth;
        partsByDepth.get(newDepth).add(part);
    }

    /**
     * Rewrites interfaceJson in place so values in config units become screen units, then has the
     * part create its action from that JSON. Interfaces whose actions refer to other parts get a
     * deferred task in runnables, which loadBgParts runs after the part loop. A JSONException
     * during conversion is printed and the action is still created from whatever was converted so
     * far.
     */
    public final void parseInterface(JSONObject interfaceJson, BgPart partToControl, ArrayList<Runnable> runnables, SparseArray<BgPart> partsById) {
        try {
            switch (interfaceJson.optString("name")) {
                case "InterfaceBgPartPropertyInterpolator":
                    convertTriggers(interfaceJson);
                    break;
                case "InterfaceBgPartPropertyInterpolatorSequencer":
                    // Each parameter object of a sequencer gets the same conversion as a single
                    // interpolator.
                    JSONArray params = interfaceJson.getJSONArray("parameters");
                    for (int i=0; i<params.length(); i++) {
                        convertTriggers(params.getJSONObject(i));
                    }
                    // Delays are converted under the name "delay", so they follow whatever rule
                    // PropertyType gives that name.
                    convertArray("delay", interfaceJson.getJSONArray("delays"), 0);
                    break;
                case "InterfaceBgPartValueRefractor":
                case "InterfaceBgPartValueRefractorAdding":
                {
                    convertArray(interfaceJson.getString("srcVar"), interfaceJson.getJSONArray("src"), 0);
                    // The destination values use dstUnit, and convertUnit converts only unit 0, so
                    // any other dstUnit leaves them as read.
                    convertArray(interfaceJson.getString("dstVar"), interfaceJson.getJSONArray("dst"), interfaceJson.optInt("dstUnit", 0));
                    break;
                }
                case "InterfaceBgPartValueMirrorer":
                case "InterfaceBgPartValueMirrorerAdder":
                case "InterfaceBgPartValueMirrorerMultiplier":
                {
                    // A correction is stored only when the source property is not of type 1 and
                    // the destination is. It is 1 converted in dstVar's unit as a factor, so
                    // without the centring shift.
                    if (PropertyType.fromName(interfaceJson.getString("srcVar")).type != 1 && PropertyType.fromName(interfaceJson.getString("dstVar")).type == 1) {
                        double correction = scaleValue(interfaceJson.getString("dstVar"), 1, true);
                        interfaceJson.put("srcVarCorrection", correction);
                    }
                    break;
                }
                case "InterfaceBgPartScreenFitter":
                {
                    // Paddings are converted as absolute values (diff false), so they get the
                    // centring shift when their property type calls for it.
                    interfaceJson.put("paddingStart", scaleValue("paddingStart", interfaceJson.optDouble("paddingStart", 0), false));
                    interfaceJson.put("paddingEnd", scaleValue("paddingEnd", interfaceJson.optDouble("paddingEnd", 0), false));
                    break;
                }
                case "InterfaceBgPartIris":
                {
                    // Radius and speed are both converted with diff false.
                    interfaceJson.put("r", scaleValue("r", interfaceJson.getDouble("r"), false));
                    interfaceJson.put("speed", scaleValue("speed", interfaceJson.getDouble("speed"), false));
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Created only after the conversion switch, so the action reads converted values.
        PartAction interfaceAction = partToControl.createAction(interfaceJson);
        // Only sequencers, mirrorers and refractors need a deferred task; other interface names
        // get just the action created above.
        switch (interfaceJson.optString("name")) {
            case "InterfaceBgPartPropertyInterpolatorSequencer":
            {
                runnables.add(new SequenceStartTask(this, interfaceJson, interfaceAction, 6));
                break;
            }
            case "InterfaceBgPartValueMirrorer":
            case "InterfaceBgPartValueMirrorerAdder":
            case "InterfaceBgPartValueMirrorerMultiplier":
                runnables.add(new TaskRunnable(interfaceJson, partsById, interfaceAction, 6));
                break;
            case "InterfaceBgPartValueRefractor":
            case "InterfaceBgPartValueRefractorAdding":
                runnables.add(new RefractorBindTask(this, interfaceJson, partsById, interfaceAction));
                break;
        }

    }

    /**
     * Builds partsById and partsByDepth from bgParts, one part per entry, then applies stepsVals
     * and stepsInterfaces and finally runs the deferred tasks. Without a bgParts array it returns
     * at once and leaves both maps as they were.
     */
    public final void loadBgParts(JSONObject cfgJson) {
        JSONArray bgPartsJsonArr;
        try {
            bgPartsJsonArr = cfgJson.getJSONArray("bgParts");
        } catch (final JSONException ex) {
            return;
        }
        int length = bgPartsJsonArr.length();
        partsById = new SparseArray<>(length);
        // Tasks that look up parts by gameId; they run only at the end, once every entry that
        // loaded is in partsById.
        ArrayList<Runnable> runnables = new ArrayList<>(); //for assigning parts
        partsByDepth = new SparseArray<>(1);

        // The try covers one entry: a JSONException drops that entry, even after its part was
        // built, and the loop continues with the next.
        for (int i = 0; i < length; i++) try {
            // read parameters
            final JSONObject bgPartJson = bgPartsJsonArr.getJSONObject(i);
            final String type = bgPartJson.getString("bgPartType");
            // Positions go through the same unit conversion as every other absolute value named
            // "x" or "y", including path points.
            double x = scaleCoord("x", bgPartJson.getDouble("x"));
            double y = scaleCoord("y", bgPartJson.getDouble("y"));
            int depth = bgPartJson.getInt("depth");
            int id = bgPartJson.getInt("gameId");

            final String sprite = bgPartJson.optString("sprite", "");
            final Bitmap bitmap;
            final double xOffset, yOffset;
            if (!sprite.equals("")) {
                try {
                    bitmap = loadSprite(spriteSizeLevel, sprite);
                    xOffset = scaleCoord("spriteXOffset", bgPartJson.getDouble("spriteXOffset"));
                    yOffset = scaleCoord("spriteYOffset", bgPartJson.getDouble("spriteYOffset"));
                } catch (final OutOfMemoryError ex) {
                    releaseParts();
                    spriteSizeLevel *= 2;
                    loadConfig();
                    return;
                }
            } else {
                bitmap = null;
                xOffset = yOffset = 0;
            }

            BgPart part;

            // Unrecognised bgPartType names keep -1 and reach the default branch; note that cycled
            // movers are 7 and sprite cyclers 6, out of the order of the case names.
            int typeId = -1;
            switch (type) {
                case "BgPartStatic":
                    typeId = 0;
                    break;
                case "BgPartRotating":
                    typeId = 1;
                    break;
                case "BgPartTree":
                    typeId = 2;
                    break;
                case "BgPartPulsing":
                    typeId = 3;
                    break;
                case "BgPartLine":
                    typeId = 4;
                    break;
                case "BgPartMoving":
                    typeId = 5;
                    break;
                case "BgPartMovingCycled":
                    typeId = 7;
                    break;
                case "BgPartSpritesCycler":
                    typeId = 6;
                    break;
                case "BgPartScreenFitter":
                    typeId = 8;
                    break;
                case "BgPartMovingRandom":
                    typeId = 9;
                    break;
                case "BgPartAttached":
                    typeId = 10;
                    break;
                case "BgPartRectangle":
                    typeId = 11;
                    break;
                case "BgPartPathMover":
                    typeId = 12;
                    break;
                case "BgPartMasker":
                    typeId = 13;
                    break;
                case "BgPartClockController":
                    typeId = 14;
                    break;
                case "BgPartTiltController":
                    typeId = 15;
                    break;
            }

            switch (typeId) {
                case 0:
                    // isNull is also true when the key is absent, so without a scale value the
                    // constructor without a scale is used.
                    if (bgPartJson.isNull("scale")) {
                        part = new BgPartStatic(this, x, y, bitmap, xOffset, yOffset);
                    } else {
                        double scale = bgPartJson.getDouble("scale");
                        part = new BgPartStatic(x, y, scale, xOffset, yOffset, bitmap, this);
                    }
                    break;
                case 1:
                case 2: {
                    // Self-rotation speed is multiplied by speedScale, while initialAngle is
                    // passed as read.
                    double selfRotationSpeed = bgPartJson.optDouble("selfRotationSpeed", 0) * speedScale;
                    int selfRotationDir = bgPartJson.optInt("selfRotationDir", 0);
                    double initialAngle =bgPartJson.optDouble("initialAngle", 0);
                    boolean tree = type.equals("BgPartTree");
                    double crownMoveDelta, crownMoveSpeed;
                    if (tree) {
                        crownMoveDelta = scaleCoord("crownMoveDelta", bgPartJson.getDouble("crownMoveDelta"));
                        crownMoveSpeed = scaleCoord("crownMoveSpeed", bgPartJson.getDouble("crownMoveSpeed"));
                    } else {
                        crownMoveDelta = 0;
                        crownMoveSpeed= 0;
                    }
                    // Read as a number, so only exactly 1 enables orbiting.
                    boolean hasOrbitRotation = bgPartJson.optDouble("hasOrbitRotation", 0) == 1;
                    if (hasOrbitRotation) {
                        int orbitRotationDir = bgPartJson.getInt("orbitRotationDir");
                        int orbitCenterInstance = bgPartJson.optInt("orbitCenterInstance", 0);
                        double orbitRotationSpeed = bgPartJson.optDouble("orbitRotationSpeed", 0) * speedScale;
                        double orbitRotationInitialAngle = bgPartJson.getDouble("orbitInitialAngle");
                        // 0 means a fixed centre read from orbitRotationX/Y; any other value is
                        // the gameId of the part to orbit, which may not be built yet.
                        if (orbitCenterInstance == 0) {
                            double orbitRotationX = scaleCoord("orbitRotationX", bgPartJson.getDouble("orbitRotationX"));
                            double orbitRotationY = scaleCoord("orbitRotationY", bgPartJson.getDouble("orbitRotationY"));
                            if (tree) {
                                part = new SkewingPart(this, x, y, bitmap, initialAngle, xOffset, yOffset, selfRotationDir,
                                        selfRotationSpeed, orbitRotationSpeed, orbitRotationDir, orbitRotationX, orbitRotationY, crownMoveDelta, crownMoveSpeed, orbitRotationInitialAngle);
                            } else {
                                part = new BgPartRotating(this, x, y, bitmap, initialAngle, xOffset, yOffset, selfRotationDir,
                                        selfRotationSpeed, orbitRotationSpeed, orbitRotationDir, orbitRotationX, orbitRotationY, orbitRotationInitialAngle);
                            }
                        } else {
                            // The part is created without a centre and an OrbitUpdateTask holding
                            // the centre id is queued; in this branch a tree entry also becomes a
                            // BgPartRotating.
                            BgPartRotating rotating = BgPartRotating.create(this, x, y, bitmap, initialAngle, xOffset, yOffset, selfRotationDir,
                                    selfRotationSpeed, orbitRotationSpeed, orbitRotationDir, orbitRotationInitialAngle);
                            runnables.add(new OrbitUpdateTask(this, orbitCenterInstance, rotating));
                            part = rotating;
                        }
                    } else {
                        if (tree) part = new SkewingPart(x, y, initialAngle, xOffset, yOffset, selfRotationSpeed,
                                crownMoveDelta, crownMoveSpeed, selfRotationDir, bitmap, this);
                        else part = new BgPartRotating(this, x, y, bitmap, initialAngle, xOffset, yOffset, selfRotationDir, selfRotationSpeed);
                    }
                    break;
                }
                case 3: { //BgPartPulsing
                    double pulsingMinScale = bgPartJson.getDouble("pulsingMinScale");
                    double pulsingMaxScale = bgPartJson.getDouble("pulsingMaxScale");
                    double pulsingScaleSpeed = bgPartJson.getDouble("pulsingScaleSpeed");
                    double initialScale = bgPartJson.getDouble("initialScale");
                    // The presence of selfRotationSpeed selects the rotating variant; pulse
                    // scales, speeds and this rotation speed are passed without conversion or
                    // speedScale.
                    if (bgPartJson.has("selfRotationSpeed")) {
                        double selfRotationSpeed = bgPartJson.getDouble("selfRotationSpeed");
                        int selfRotationDir = bgPartJson.getInt("selfRotationDir");
                        part = new ScalingPart(this, x, y, bitmap, xOffset, yOffset, pulsingMinScale, pulsingMaxScale,
                                pulsingScaleSpeed, initialScale, selfRotationSpeed, selfRotationDir);
                    } else {
                        part = new ScalingPart(this, x, y, bitmap, xOffset, yOffset, pulsingMinScale, pulsingMaxScale,
                                pulsingScaleSpeed, initialScale);
                    }
                    break;
                }
                case 4: //BgPartLine
                    // Declared without braces, so x2 and y2 stay in scope for the rest of the
                    // switch and case 11 assigns them again; putting braces around this case would
                    // break case 11.
                    double x2 = scaleCoord("x2", bgPartJson.getDouble("x2"));
                    double y2 = scaleCoord("y2", bgPartJson.getDouble("y2"));
                    int drawingErasing = bgPartJson.optInt("drawingErasing", 0);
                    // drawingErasing 1 selects the other constructor overload.
                    if (drawingErasing==1) part = new FlippingPart(this, x, y, x2, y2, bitmap, yOffset);
                    else part = new FlippingPart(x, y, x2, y2, yOffset, bitmap, this);
                    break;
                case 5: { //BgPartMoving
                    // Both endpoints and the speed are converted under their own property names.
                    double startX = scaleCoord("startX", bgPartJson.getDouble("startX"));
                    double startY = scaleCoord("startY", bgPartJson.getDouble("startY"));
                    double endX = scaleCoord("endX", bgPartJson.getDouble("endX"));
                    double endY = scaleCoord("endY", bgPartJson.getDouble("endY"));
                    double moveSpeed = scaleCoord("moveSpeed", bgPartJson.getDouble("moveSpeed"));
                    double angle = bgPartJson.getDouble("angle");
                    double targetScale = bgPartJson.optDouble("scale", 1.0);
                    int loopMode = bgPartJson.optInt("loopMode", 0);
                    part = new PingPongPart(this, x, y, bitmap, xOffset, yOffset, startX, startY,
                            endX, endY, moveSpeed, angle, targetScale, loopMode);
                    break;
                }
                case 6: //BgPartSpritesCycler
                case 7: //BgPartMovingCycled
                case 8: { //BgPartScreenFitter
                    Bitmap[] otherSprites;
                    double[] otherSpritesXOffsets, otherSpritesYOffsets;
                    // Extra sprites are optional; without spritesArray all three arrays stay null.
                    if (bgPartJson.has("spritesArray")) {
                        JSONArray spritesArray = bgPartJson.getJSONArray("spritesArray");
                        JSONArray spritesXOffsetsArray = bgPartJson.optJSONArray("spritesXOffsets");
                        JSONArray spritesYOffsetsArray = bgPartJson.optJSONArray("spritesYOffsets");
                        otherSprites =  new Bitmap[spritesArray.length()];
                        otherSpritesXOffsets =  new double[spritesArray.length()];
                        otherSpritesYOffsets =  new double[spritesArray.length()];
                        for (int i1 = 0; i1 < spritesArray.length(); ++i1) {
                            try {
                                otherSprites[i1] = loadSprite(spriteSizeLevel, spritesArray.getString(i1));
                                // Without spritesXOffsets each extra sprite reuses the main
                                // sprite's offsets; with it, spritesYOffsets must be present too,
                                // and the offsets are read as ints, converted and rounded to whole
                                // pixels.
                                if (spritesXOffsetsArray == null) {
                                    otherSpritesXOffsets[i1] = xOffset;
                                    otherSpritesYOffsets[i1] = yOffset;
                                } else {
                                    otherSpritesXOffsets[i1] = (int) Math.round(scaleCoord("spriteXOffset",spritesXOffsetsArray.getInt(i1)));
                                    otherSpritesYOffsets[i1] = (int) Math.round(scaleCoord("spriteYOffset", spritesYOffsetsArray.getInt(i1)));
                                }
                            } catch (final OutOfMemoryError ex) {
                                // Recycles the extra sprites loaded so far, stopping at the first
                                // empty slot, then retries at double spriteSizeLevel exactly as
                                // the main sprite path does.
                                for (int i2 = 0; i2 < otherSprites.length; i2++) {
                                    Bitmap bmp = otherSprites[i2];
                                    if (bmp != null) bmp.recycle();
                                    else break;
                                }
                                releaseParts();
                                spriteSizeLevel *= 2;
                                loadConfig();
                                return;
                            }
                        }
                    } else {
                        otherSprites = null;
                        otherSpritesXOffsets = null;
                        otherSpritesYOffsets = null;
                    }
                    // Defaults to 1 and is passed only to the cycled mover.
                    int sprCycleMode = bgPartJson.optInt("sprCycleMode", 1);
                    // Millisecond values are divided by 0.25, e.g. 1000 becomes 4000 and 900
                    // becomes 3600, the same factor convertUnit applies to type 4 properties.
                    int sprChangeDelay = Math.round(bgPartJson.optInt("sprChangeDelay", 1000) / 0.25f);
                    int sprChangeDur = Math.round(bgPartJson.optInt("sprChangeDur", 900) / 0.25f);
                    boolean changePrevSprAlpha = bgPartJson.optInt("changePrevSprAlpha", 0) == 1;
                    // Picks among the three classes by type name, with BgPartSpritesCycler for
                    // sprite cyclers.
                    switch (type) {
                        case "BgPartMovingCycled": {
                            int dir = bgPartJson.getInt("dir");
                            double speed = scaleCoord("speed", bgPartJson.getDouble("speed"));
                            int borderLeft =  (int) Math.round(scaleCoord("borderLeft", bgPartJson.getInt("borderLeft")));
                            int borderTop =  (int) Math.round(scaleCoord("borderTop", bgPartJson.getInt("borderTop")));
                            int borderRight =  (int) Math.round(scaleCoord("borderRight", bgPartJson.getInt("borderRight")));
                            int borderBottom =  (int) Math.round(scaleCoord("borderBottom", bgPartJson.getInt("borderBottom")));
                            boolean flipHor = bgPartJson.optInt("flipHor", 0) == 1;
                            boolean flipVer = bgPartJson.optInt("flipVer", 0) == 1;
                            part = new BgPartMovingCycled(this, x, y, bitmap, xOffset, yOffset, dir, speed,
                                    borderLeft, borderTop, borderRight, borderBottom, flipHor, flipVer, otherSprites,
                                    otherSpritesXOffsets, otherSpritesYOffsets, sprCycleMode, sprChangeDelay, sprChangeDur,
                                    changePrevSprAlpha);
                            break;
                        }
                        case "BgPartScreenFitter": {
                            boolean fitWidth = bgPartJson.getInt("fitWidth") == 1;
                            boolean fitHeight = bgPartJson.getInt("fitHeight") == 1;
                            part = new SpriteCyclerPart(this, x, y, bitmap, xOffset, yOffset, otherSprites, otherSpritesXOffsets, otherSpritesYOffsets,
                                    sprChangeDelay, sprChangeDur, changePrevSprAlpha, fitWidth, fitHeight);
                            break;
                        }
                        default: {
                            part = new BgPartSpritesCycler(this, x, y, bitmap, xOffset, yOffset, otherSprites, otherSpritesXOffsets,
                                    otherSpritesYOffsets, sprChangeDelay, sprChangeDur, changePrevSprAlpha);
                            break;
                        }
                    }
                    break;
                }
                case 9: {//BgPartMovingRandom
                    // Only the speed and sprite offsets are converted; margins and rotation speed
                    // are passed as read, and x and y are not used by this part.
                    double moveSpeed = scaleCoord("moveSpeed", bgPartJson.getDouble("moveSpeed"));
                    int spawnPause = bgPartJson.optInt("spawnPause", 0);
                    double rotationSpeed = bgPartJson.optDouble("rotationSpeed", 0);
                    double marginLeft = bgPartJson.optDouble("marginLeft", 0);
                    double marginTop = bgPartJson.optDouble("marginTop", 0);
                    double marginRight = bgPartJson.optDouble("marginRight", 0);
                    double marginBottom = bgPartJson.optDouble("marginBottom", 0);
                    part = new DriftingPart(xOffset, yOffset, moveSpeed, rotationSpeed, marginLeft, marginTop, marginRight, marginBottom,
                            spawnPause, bitmap, this);
                    break;
                }
                case 10: { //AttachedPart
                    // attachedTo is a gameId resolved by PartAssignTask after the loop, so the
                    // attached entry may come before its host in the array.
                    int attachedTo = bgPartJson.getInt("attachedTo");
                    double relX = scaleCoord("relX", bgPartJson.getDouble("relX"));
                    double relY = scaleCoord("relY", bgPartJson.getDouble("relY"));
                    double angle = bgPartJson.getDouble("initAngle");
                    AttachedPart attachedPart = new AttachedPart(relX, relY, xOffset, yOffset, angle, bitmap, this);
                    runnables.add(new PartAssignTask(this, attachedTo, attachedPart));
                    part = attachedPart;
                    break;
                }
                case 11: {//BgPart Rectangle
                    JSONObject colorJson = bgPartJson.getJSONObject("color");
                    // Reuses the x2 and y2 declared in case 4.
                    x2 = scaleCoord("x2", bgPartJson.getDouble("x2"));
                    y2 = scaleCoord("y2", bgPartJson.getDouble("y2"));
                    int red = colorJson.getInt("r");
                    int green = colorJson.getInt("g");
                    int blue = colorJson.getInt("b");
                    double alpha = bgPartJson.getDouble("alpha");
                    String modeName = bgPartJson.optString("blendMode", "");
                    // Without blendMode the constructor without a mode is used; coordinates are
                    // narrowed to float.
                    if (modeName.isEmpty()) part = new BgPartRectangle(this,
                            (float) x, (float) y, (float) x2, (float) y2, red, green, blue, alpha);
                    else part = new BgPartRectangle(this, (float) x, (float) y, (float) x2, (float) y2, red, green, blue, alpha, modeName);
                    break;
                }
                case 12: { //PathFollowerPart
                    JSONArray pathXJson = bgPartJson.getJSONArray("pathX");
                    JSONArray pathYJson = bgPartJson.getJSONArray("pathY");
                    // Path points are rewritten in place under the names x and y, so they convert
                    // exactly like a part's own position.
                    convertValues("x", pathXJson);
                    convertValues("y", pathYJson);

                    double moveSpeed = scaleCoord("moveSpeed", bgPartJson.getDouble("moveSpeed"));
                    int startPoint = bgPartJson.getInt("startPoint");
                    boolean rotateTowards = bgPartJson.optDouble("rotateTowardsMovement", 1) == 1;
                    double rotationSpeed = bgPartJson.optDouble("rotationSpeed", 0.3);
                    part = new PathFollowerPart(this, bitmap, xOffset, yOffset, pathXJson, pathYJson, moveSpeed, startPoint, rotateTowards, rotationSpeed);
                    break;
                }
                case 13: { //MaskedPart
                    // maskedObj may be an array or a single id; optJSONArray gives null for a
                    // non-array, which is then wrapped in a one-element array.
                    JSONArray objectsToMaskId = bgPartJson.optJSONArray("maskedObj");
                    if (objectsToMaskId == null) {
                        objectsToMaskId = new JSONArray();
                        objectsToMaskId.put(bgPartJson.getInt("maskedObj"));
                    }
                    JSONArray masksId = bgPartJson.getJSONArray("masks");
                    MaskedPart maskedPart = new MaskedPart(this);
                    // MaskBindTask binds the masked objects and masks by id after the part loop.
                    runnables.add(new MaskBindTask(this, objectsToMaskId, masksId, maskedPart, 1));
                    part = maskedPart;
                    break;
                }
                case 14: {//BgPartClockController
                    part = new BgPartClockController(this);
                    break;
                }
                case 15: { //BgPartTiltController
                    int yAutocorrectionEnabled = bgPartJson.getInt("tiltYTimedAutocorrectionEnabled");
                    part = new BgPartTiltController(this, yAutocorrectionEnabled == 1, engine.getService());
                    break;
                }
                default:
                    // An unknown type recycles its bitmap, and continue skips depth, text,
                    // interfaces and registration for the entry.
                    if (bitmap != null) bitmap.recycle();
                    continue;
            }

            // Everything from here on applies to every part built by the switch.
            part.setDepth(depth);
            JSONObject initTextObj = bgPartJson.optJSONObject("text");
            if (initTextObj != null) {
                String text = initTextObj.optString("text");
                String[] textsArr = null;
                // An empty or absent text selects textsArray, so one of the two must be present.
                if (text.equals("")) textsArr = toStringArray(initTextObj.getJSONArray("textsArray"));

                String font = initTextObj.getString("font");
                // Text size is converted under the property name textSize.
                float size = (float) scaleCoord("textSize", initTextObj.getDouble("size"));
                String color = initTextObj.getString("color");
                int alignment = initTextObj.getInt("hAlign");

                if (text.equals("")) part.setTexts(engine.getService(), font, size, textsArr, color, alignment);
                else {
                    part.setText(font, size, text, color, alignment);
                }
            }
            if (bgPartJson.has("interfaces")) {
                JSONArray interfaces = bgPartJson.getJSONArray("interfaces");
                for (int i1 = 0; i1 < interfaces.length(); ++i1) {
                    JSONObject interfaceJson = interfaces.getJSONObject(i1);
                    parseInterface(interfaceJson, part, runnables, partsById);
                }
            }
            // Each key is a public field name on the part; values are converted with scaleCoord
            // and written by reflection, and a key that names no public field is printed and
            // skipped.
            if (bgPartJson.has("initialValues")) {
                JSONObject iProps = bgPartJson.getJSONObject("initialValues");
                //get prop names
                JSONArray names = iProps.names();
                for (int i1 = 0; i1 < names.length(); i1++) {
                    String propName = names.getString(i1);
                    double val = scaleCoord(propName, iProps.getDouble(propName));
                    try {
                        part.getClass().getField(propName).setDouble(part, val);
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Unlike initialValues, each entry picks its unit: 1 and 2 are fractions of screen
            // width and height, e.g. 0.5 with unit 1 on a 1080-wide screen gives 540, and any
            // other unit goes through convertUnit, which converts only unit 0.
            JSONArray startVals = bgPartJson.optJSONArray("startValues");
            if (startVals != null) {
                for (int i1 = 0; i1 < startVals.length(); i1++) {
                    JSONObject value = startVals.getJSONObject(i1);
                    String prop = value.getString("var");
                    int unit = value.optInt("unit", 0);
                    double val = value.getDouble("val");
                    switch (unit) {
                        case 1:
                            val = screenWidth * val;
                            break;
                        case 2:
                            val = screenHeight * val;
                            break;
                        default:
                            val = convertUnit(prop, val, false, unit);
                            break;
                    }
                    try {
                        part.getClass().getField(prop).setDouble(part, val);
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Depth lists are created on first use, so only depths that hold a part have a key.
            ArrayList<BgPart> partsAtDepth = partsByDepth.get(depth);
            if (partsAtDepth == null) {
                partsAtDepth = new  ArrayList<>(1);
                partsByDepth.put(depth,  partsAtDepth);
            }
            partsAtDepth.add(part);

            // For a repeated gameId SparseArray replaces the earlier value, so partsById keeps the
            // later part while both stay in their depth lists.
            partsById.append(id, part);

        } catch (final JSONException e) {
            e.printStackTrace();
        }

        // An array of steps, each a list of obj, var and val; values are converted and set by
        // reflection on the part with that id, and ids with no part are skipped. A JSONException
        // or IllegalAccessException stops all remaining steps, while an unknown field skips only
        // that value.
        final JSONArray stepsVals = cfgJson.optJSONArray("stepsVals");
        if (stepsVals != null) try {
            for (int i = 0; i < stepsVals.length(); ++i) {
                JSONArray stepJson = stepsVals.getJSONArray(i);
                for (int j = 0; j < stepJson.length(); ++j) {
                    JSONObject valJson = stepJson.getJSONObject(j);
                    int id = valJson.getInt("obj");
                    String prop = valJson.getString("var");
                    double val = scaleCoord(prop, valJson.getDouble("val"));
                    BgPart part = partsById.get(id);
                    if (part != null) try {
                        part.getClass().getField(prop).setDouble(part, val);
                    } catch (NoSuchFieldException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (final JSONException | IllegalAccessException ex) {
            ex.printStackTrace();
        }
        // Each entry names its part through bgPart and is parsed like a part's own interfaces,
        // adding its tasks to the same queue.
        final JSONArray stepsIfcs = cfgJson.optJSONArray("stepsInterfaces");
        if (stepsIfcs != null) try {
            for (int j = 0; j < stepsIfcs.length(); ++j) {
                JSONArray array = stepsIfcs.getJSONArray(j);
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject interfaceJson = array.optJSONObject(i);
                    int partId = interfaceJson.getInt("bgPart");
                    BgPart part = partsById.get(partId);
                    // As with step values, ids with no part are skipped.
                    if (part != null) parseInterface(interfaceJson, part, runnables, partsById);
                }
            }
        } catch (final JSONException ex) {
            ex.printStackTrace();
        }

        // Runs the deferred tasks in queue order: tasks from part entries in array order, then
        // those from stepsInterfaces.
        for (Runnable r : runnables) {
            r.run();
        }
    }

    /**
     * Same as convertArray with unit 0.
     */
    public final void convertValues(String name, JSONArray array) throws JSONException {
        convertArray(name, array, 0);
    }

    public final void convertArray(String name, JSONArray array, int unit) throws JSONException {
        // Rewrites the array in place as absolute values (diff false): each element is read as a
        // double and replaced with its converted value, so the caller's JSON holds screen units
        // afterwards.
        for (int i = 0; i < array.length(); i++) {
            array.put(i, convertUnit(name, array.getDouble(i), false, unit));
        }
    }
    /**
     * Converts an interpolator's JSON in place: trigger amounts first, then startVal, endVal,
     * speed and initValue of the property named by var. Trigger errors are printed on their own so
     * the rest still converts, while an error on var or the values stops the remaining
     * conversions.
     */
    public final void convertTriggers(JSONObject interfaceJson) {
        try {
            JSONArray triggersJson = interfaceJson.optJSONArray("triggers");
            if (triggersJson != null) try {
                for (int i1 = 0; i1 < triggersJson.length(); i1++) {
                    JSONObject trigger = triggersJson.getJSONObject(i1);
                    int changeType = trigger.getInt("changeType");
                    String trigVar = trigger.getString("varToChange");
                    // Only change types 0 and 2 carry an amount in property units that needs
                    // converting. An amount to add and the random deltas are differences, so they
                    // get no centring shift; only the amount set by type 2 is a position.
                    if (changeType == 0 || changeType == 2) {
                        trigger.put("changeAmount",
                                scaleValue(trigVar, trigger.getDouble("changeAmount"), changeType == 0));
                        // When changeAmountDeltaMin is present, changeAmountDeltaMax must be too,
                        // or the JSONException ends the trigger loop.
                        if (trigger.has("changeAmountDeltaMin")) {
                            trigger.put("changeAmountDeltaMin",
                                    scaleValue(trigVar, trigger.getDouble("changeAmountDeltaMin"), true));
                            trigger.put("changeAmountDeltaMax",
                                    scaleValue(trigVar, trigger.getDouble("changeAmountDeltaMax"), true));
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            String trigVar = interfaceJson.getString("var");
            // Start and end values are absolute and get the centring shift; speed is a per-step
            // difference and does not.
            interfaceJson.put("startVal", scaleValue(trigVar, interfaceJson.getDouble("startVal"), false));
            interfaceJson.put("endVal", scaleValue(trigVar, interfaceJson.getDouble("endVal"), false));
            // For curOrbitAngle and alpha the converted speed is also multiplied by speedScale,
            // matching how rotation speeds are scaled when parts are built.
            if (trigVar.equals("curOrbitAngle") || trigVar.equals("alpha")) {
                interfaceJson.put("speed", scaleValue(trigVar, interfaceJson.getDouble("speed"), true) * speedScale);
            } else {
                interfaceJson.put("speed", scaleValue(trigVar, interfaceJson.getDouble("speed"), true));
            }
            // initValue is optional and converted as an absolute value.
            if (interfaceJson.has("initValue")) {
                interfaceJson.put("initValue", scaleValue(trigVar, interfaceJson.getDouble("initValue"), false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final double scaleCoord(String variable, double value) {
        // Converts an absolute value in unit 0, so positions get the centring shift where their
        // property type has one.
        return scaleValue(variable, value, false);
    }

    public final double scaleValue(String variable, double value, boolean diff) {
        // diff true marks differences such as speeds and deltas, which are scaled but never
        // shifted.
        return convertUnit(variable, value, diff, 0);
    }
    // Only unit 0 is converted here; other units are returned unchanged
    public final double convertUnit(String variable, double value, boolean diff, int unit) {
        // Any unit other than 0 has no case and returns value unchanged.
        switch (unit) {
            case 0: {
                PropertyType property = PropertyType.fromName(variable);
                // The property's type and value codes come from PropertyType.fromName; type 0
                // scales by coordScale with an optional shift chosen by the value code.
                switch (EnumCodes.ordinal(property.type)) {
                    case 0:
                        switch (EnumCodes.ordinal(property.value)) {
                            case 0:
                                value *= coordScale;
                                break;
                            case 1:
                                value *= coordScale;
                                // Example on 1080 x 1920 with coordinatesResolution 960:
                                // coordScale is 2, so 480 becomes 960, and as an absolute value it
                                // is shifted by 420 to 540, the middle of the width.
                                if (!diff && screenHeight > screenWidth) value -= (screenHeight - screenWidth) / 2.0;
                                break;
                            case 2:
                                value *= coordScale;
                                // The landscape mirror: on 1920 x 1080 the same 420 is subtracted,
                                // only when width exceeds height.
                                if (!diff && screenWidth > screenHeight) value -= (screenWidth - screenHeight) / 2.0;
                                break;
                            // Value code 3 leaves the value unchanged.
                            case 3:
                                break;
                        }
                        break;
                    case 1:
                        // Sprite-sized values follow spriteScale, so they double with each
                        // spriteSizeLevel step.
                        value *= spriteScale;
                        break;
                    case 2:
                        // The ratio of the two resolutions divided by the level, e.g. 1920 / 960 /
                        // 1 = 2 at level 1 and 1 at level 2.
                        value *= (spritesResolution / (double)coordinatesResolution / spriteSizeLevel);
                        break;
                    case 3:
                        // Degrees to radians, e.g. 180 becomes pi.
                        value = Math.toRadians(value);
                        break;
                    case 4:
                        // Multiplies by 4, e.g. 250 becomes 1000; -1 is passed through unchanged.
                        if (value != -1) value /= 0.25;
                        break;
                }
                break;
            }
        }
        return value;
    }

    /**
     * Paints the background first, the shader paint over the whole canvas when a background sprite
     * exists, otherwise the solid colour when enabled, then the parts.
     */
    public final void draw(Canvas canvas) {
        if (bgBitmap != null) {
            canvas.drawPaint(bgPaint);
        } else if (drawBgColor) {
            canvas.drawColor(bgColor);
        }

        // SparseArray keys are sorted ascending, so walking from the last index draws the highest
        // depth first and lower depths on top; parts at one depth draw in load order.
        for (int i1 = partsByDepth.size() - 1; i1 >= 0; --i1) {
            final ArrayList<BgPart> parts = partsByDepth.valueAt(i1);
            for (int i2 = 0; i2 < parts.size(); ++i2) {
                final BgPart part = parts.get(i2);
                // Parts reporting isEmpty are skipped.
                if (!part.isEmpty()) part.draw(canvas, bitmapPaint);
            }
        }
    }

    /**
     * Advances one frame: the background offset first, then three passes over partsById in
     * ascending id order. Each pass finishes for all parts before the next starts, so every part
     * is refreshed before any advances, and every part has advanced and run its actions before any
     * lateAdvance or matrix reset. Needs the partsById that loadBgParts builds.
     */
    public final void update() {
        if (bgBitmap != null) {
            double oldOffsetX = bgOffsetX, oldOffsetY = bgOffsetY;
            // Example with maxDimension 1920 and speed 2: 1919 becomes 1921, over the limit, so it
            // wraps to 1, and the delta applied to the shader is then -1918.
            if (bgSpeedX != 0) {
                bgOffsetX += bgSpeedX;
                if (bgOffsetX > maxDimension) bgOffsetX -= maxDimension;
                else if (bgOffsetX < -maxDimension) bgOffsetX += maxDimension;
            }
            if (bgSpeedY != 0) {
                bgOffsetY += bgSpeedY;
                if (bgOffsetY > maxDimension) bgOffsetY -= maxDimension;
                else if (bgOffsetY < -maxDimension) bgOffsetY += maxDimension;
            }
            // The shader's current local matrix is read into a new Matrix, translated and set
            // back.
            Matrix backgroundMatrix = new Matrix();
            Shader shader = bgPaint.getShader();
            // Only this frame's change of the offset is added to the shader's current local
            // matrix, so the shader stays shifted by the offset from its initial matrix.
            shader.getLocalMatrix(backgroundMatrix);
            backgroundMatrix.postTranslate((float) (bgOffsetX - oldOffsetX), (float) (bgOffsetY - oldOffsetY));
            shader.setLocalMatrix(backgroundMatrix);
        }
        for (int i1 = 0; i1 < partsById.size(); ++i1) {
            partsById.get(partsById.keyAt(i1)).onRefresh();
        }
        for (int i1 = 0; i1 < partsById.size(); ++i1) {
            final BgPart part = partsById.get(partsById.keyAt(i1));
            part.advance();
            // A part's actions run right after its own advance, in list order, before the next
            // part advances.
            if (part.actions != null) for (int i2 = 0; i2 < part.actions.size(); ++i2) {
                part.actions.get(i2).run();
            }
        }
        for (int i1 = 0; i1 < partsById.size(); ++i1) {
            final BgPart part = partsById.get(partsById.keyAt(i1));
            part.lateAdvance();
            part.resetMatrix();
        }
        // Synchronized on the set itself; an empty set is replaced by null so later frames skip
        // it.
        if (observers != null)  synchronized (observers) {
            if (observers.isEmpty()) observers = null;
        }
        // Cleared only after the first complete frame.
        needsInit = false;
    }

    /**
     * Stops every part in the depth lists, recycles the background bitmap and drops the depth map,
     * cache and observers; used before the out-of-memory reload. partsById is left in place and
     * loadBgParts reassigns it.
     */
    public final void releaseParts() {
        // With no parts loaded it returns at once, leaving the background, cache and observers as
        // they are.
        if (partsByDepth == null) return;
        for (int i1 = partsByDepth.size() - 1; i1 >= 0; --i1) {
            ArrayList<BgPart> parts = partsByDepth.valueAt(i1);
            for (int i2 = 0; i2 < parts.size(); ++i2) {
                parts.get(i2).onStop();
            }
        }
        partsByDepth = null;
        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        // Cached sprite bitmaps are only dereferenced here, not recycled.
        bitmapCache = null;
        observers = null;
    }
    /**
     * Resolves each id in targets to a part and installs the list as the parts of interfaceAction,
     * which must be a PartGroup or the cast throws. An id with no part yields a null entry, and a
     * missing targets key prints the error and leaves the action unchanged.
     */
    public final void linkTargets(JSONObject interfaceJson, PartAction interfaceAction) {
        try {
            JSONArray targetsIds = interfaceJson.getJSONArray("targets");
            ArrayList<BgPart> targets = new ArrayList<>(targetsIds.length());
            for (int i = 0; i < targetsIds.length(); i++) {
                targets.add(partsById.get(targetsIds.getInt(i)));
            }
            ((PartGroup) interfaceAction).parts = targets;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
