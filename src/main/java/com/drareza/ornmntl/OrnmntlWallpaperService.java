/*
 * Runs a live wallpaper whose engines each own a draw thread that paints OrnmntlScene layers onto
 * the surface and reschedules itself by frame duration while visible. Settings live in the
 * liveWallpaperParams file in internal storage: loadParams reads them as JSON, falling back to an
 * older line format, and fills in end times, and saveParams writes them back. Once the end time
 * passes, a draw either switches to a cached next wallpaper when autochange is on, or adds a
 * "timeisup" layer over the current one. Helpers download, unzip and delete per-wallpaper folders
 * under files/ornmnts, pick a download resolution from a bundled gallery JSON, and log analytics
 * events. The static fields are shared by every engine and by the threads they start.
 */
package com.drareza.ornmntl;

import android.annotation.SuppressLint;
import android.app.WallpaperColors;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drareza.ornmntl.db.OrnmntsDatabase;

import work.EngineTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.wallpaper.BackgroundTask;

import compat.PermissionCompat;

import dao.OrnmntDao;

import wallpaper.WallpaperInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.task.MultiplexRunnable;

import util.DatabaseTask;

public class OrnmntlWallpaperService extends WallpaperService {

    /**
     * Callbacks in an engine's visibilityListeners list hear each visibility change after the
     * engine has posted or removed its draw step.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Overwritten by onCreateEngine, so it points at the newest engine only; scheduleAnalytics
     * reads its params and needs it set.
     */
    public static WallpaperEngine engine;
    /**
     * While non-null, startDownload starts nothing and isWallpaperCached reports false for every
     * name, so no wallpaper counts as ready while a download thread is recorded.
     */
    public static Thread downloadThread;
    /**
     * Guard that lets startPrefetch run at most one prune task while it is non-null.
     */
    public static Thread prefetchThread;
    public static WorkManager workManager;
    /**
     * Set in onCreate when the system property read there equals "13"; drawFrame checks it.
     */
    public static boolean isMiui13;
    // Base address of the ornament server; runs and tests point it at a local server.
    public static String serverUrl = "https://assets.wallpaper-cdn.example/bgs/ornmnts/";

    /**
     * Looks for the scene JSON (name plus ".json") at the path OrnmntlScene.ornmntPath builds
     * under filesDir; true only if that file exists and no download thread is recorded.
     */
    public static boolean isWallpaperCached(OrnmntlWallpaperService service, String ornmntName) {
        File sceneFile = new File(service.getFilesDir().getAbsolutePath() + OrnmntlScene.ornmntPath(ornmntName, ornmntName.concat(".json")));
        return sceneFile.exists() && downloadThread == null;
    }

    /**
     * The database work runs on a new thread, so callers such as reloadLayers on the draw thread
     * do not wait on it.
     */
    public static void updateLastAccessTime(ContextWrapper context, String id) {
        OrnmntDao dao = OrnmntsDatabase.getInstance(context).ornmntDao();
        new Thread(new DatabaseTask(dao, id, 10)).start();
    }

    /**
     * True when the current live wallpaper's package is this app's package.
     */
    public static boolean isOwnWallpaperActive(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        if (info == null) {
            // On API 33 a null info is answered by the wp_is_on marker, which a non-preview engine
            // creates in onCreate and deletes in onDestroy.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                // On API 33 the wallpaper info may be missing; fall back to the marker file
                File marker = new File(context.getFilesDir(), "wp_is_on");
                return marker.exists();
            }
            return false;
        }
        return info.getPackageName().equals(context.getPackageName());
    }

    /**
     * Logs WallpaperIsOn from the newest engine's params, then queues a
     * WallpaperIsONAnalyticsEventWorker to run 24 hours later.
     */
    public static void scheduleAnalytics(Context context) {
        WallpaperInfo2 wallpaperParams = engine.params;
        Bundle params = new Bundle();

        params.putString("WallpaperName", wallpaperParams.wpId);
        params.putString("WallpaperType", wallpaperParams.paidType);
        params.putString("UserType", wallpaperParams.userType);
        params.putString("AutochangeIsOn", wallpaperParams.autochange == 1 ? "true" : "false");
        // "NA" when autochange is off; with autochange 1 it is "false" when maxDownloadSize > 0
        // and "true" otherwise, e.g. maxDownloadSize 0 gives "true".
        params.putString("AutochangeBigWp", wallpaperParams.autochange == 1 ? (wallpaperParams.maxDownloadSize > 0 ? "false" : "true") : "NA");
        FirebaseAnalytics.getInstance(context).logEvent("WallpaperIsOn", params);

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(
                WallpaperIsONAnalyticsEventWorker.class).setInitialDelay(24L, TimeUnit.HOURS);
        // The tag lets this work be looked up or cancelled by name.
        builder.tags.add("AnalyticsEventWorker");
        // TimeUnit.MILLISECONDS.toMillis(1) is 1, so the finished work's record is kept for the
        // shortest possible time.
        builder.workSpec.minimumRetentionDuration = TimeUnit.MILLISECONDS.toMillis(1L);
        OneTimeWorkRequest nextRun = builder.build();
        WorkManager.getInstance(context).enqueue(Collections.singletonList(nextRun));
    }

    /**
     * One engine per wallpaper surface, preview or live; its draw loop runs on its own handler
     * thread, separate from the callbacks below.
     */
    public final class WallpaperEngine extends WallpaperService.Engine {
        /**
         * Replaced whole by reloadLayers; index defaultIndex (0) is the wallpaper scene, and index
         * 1 exists only after the time-up branch adds the "timeisup" scene.
         */
        public ArrayList<OrnmntlScene> layers;
        /**
         * In-memory copy of liveWallpaperParams; loadParams swaps in a new object, so code holding
         * an older reference does not see later loads.
         */
        public WallpaperInfo2 params = new WallpaperInfo2();
        /**
         * Keeps WallpaperPreview_System to one event per engine.
         */
        public boolean previewLogged = false;
        public boolean surfaceCreated = false;
        /**
         * True when the surface is wider than tall; drawFrame then turns the canvas a quarter
         * turn.
         */
        public boolean rotated = false;
        /**
         * When set, run throws before its try block, so the catch that reposts a frame does not
         * cover it and no next frame is scheduled.
         */
        public boolean miuiDestroyed = false;
        public ArrayList<VisibilityListener> visibilityListeners;
        /**
         * Ornament id to its list of pixel sizes, built once per engine by getDownloadUrl from the
         * gallery JSON.
         */
        public ConcurrentHashMap<String, short[]> resolutionsCache;
        /**
         * While non-null, startAutochange starts no further BackgroundTask.
         */
        public Thread autochangeThread;
        /**
         * Uptime in ms at which the next frame is due; advanced by each drawn layer's frame
         * duration.
         */
        public long nextFrameTime;
        /**
         * Draws one frame per run on drawHandler's thread and posts itself again while visible.
         */
        public final Runnable drawRunnable = new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public final void run() {
                if (miuiDestroyed) {
                    throw new RuntimeException("MIUI has destroyed the surface");
                }
                // A missing layer list entry or a main layer without parts triggers a full reload
                // before anything is drawn.
                if (layers.isEmpty() || layers.get(defaultIndex).partsByDepth == null) {
                    reloadLayers();
                }
                // The second layer is shown once the wallpaper time is over. With no layer (a failed
                // reload) the frame below fails in the try, and so is retried.
                boolean drawSecond = !layers.isEmpty() && params.endTime <= System.currentTimeMillis()
                        && layers.get(defaultIndex).observers == null
                        && !layers.get(defaultIndex).needsInit
                        && !isPreview();
                try {
                    if (!drawSecond) {
                        drawFrame(false);
                        layers.get(defaultIndex).update();
                    } else {
                        // Time is up: with autochange on the wallpaper may change, otherwise the
                        // time-up layer is drawn over it.
                        int autochange = params.autochange;
                        OrnmntlWallpaperService service = getService();
                        if (autochange == 1) {
                            // Switches only to a different, fully cached wallpaper, with a fresh
                            // end time of timeLimit seconds (timeLimit 3600 gives now + 3,600,000
                            // ms). saveParams must come before reloadLayers, since reloadLayers
                            // calls loadParams and would otherwise read back the old wpId.
                            if (!params.nextWpId.equals(params.wpId) &&
                                    OrnmntlWallpaperService.isWallpaperCached(service, params.nextWpId)) {
                                params.endTime = System.currentTimeMillis() + (params.timeLimit * 1000L);
                                layers.get(defaultIndex).releaseParts();
                                String prevWpId = params.wpId;
                                params.wpId = params.nextWpId;
                                saveParams();
                                if (reloadLayers()) {
                                    drawFrame(false);
                                    layers.get(defaultIndex).update();
                                    startAutochange();
                                } else {
                                    params.wpId = prevWpId;
                                    saveParams();
                                }
                            } else {
                                // Next wallpaper not ready: keep drawing the current one and start
                                // its download if none is running.
                                drawFrame(false);
                                layers.get(defaultIndex).update();
                                if (OrnmntlWallpaperService.downloadThread == null) {
                                    startDownload();
                                }
                            }
                            // Cleared so frame timing below uses layer 0's duration.
                            drawSecond = false;
                        } else {
                            // The "timeisup" scene is added once, sized like the first layer;
                            // after that the list has two entries and this block is skipped.
                            if (layers.size() == 1) {
                                OrnmntlScene firstLayer = layers.get(defaultIndex);
                                layers.add(new OrnmntlScene(WallpaperEngine.this, "timeisup", firstLayer.screenWidth, firstLayer.screenHeight));
                                SharedPreferences p = service.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                                // The wp_over_triggered flag is set after the first pass, so this
                                // runs at most once per stored preferences, and only when all
                                // three permissions report 0 (granted).
                                if (!p.getBoolean("wp_over_triggered", false) &&
                                        PermissionCompat.checkSelfPermission(service, "android.permission.ACCESS_NETWORK_STATE") == 0 &&
                                        PermissionCompat.checkSelfPermission(service, "android.permission.INTERNET") == 0 &&
                                        PermissionCompat.checkSelfPermission(service, "android.permission.WAKE_LOCK") == 0) {
                                    FirebaseAnalytics.getInstance(service.getApplicationContext()).a(null, "WallpaperTimeOver");
                                    SharedPreferences.Editor e = p.edit();
                                    e.putBoolean("wp_over_triggered", true);
                                    e.apply();
                                }
                            }
                            // Both layers are painted, but only the second layer is advanced here.
                            drawFrame(true);
                            layers.get(1).update();
                        }
                    }
                    // Example: nextFrameTime 1000 and frameDurationMs 16.7 give 1017; if uptime is
                    // already 1050, the schedule jumps to 1050 and the frame is posted at once, so
                    // late frames are dropped, not caught up. The loop stops when the main layer
                    // has no parts, until onVisibilityChanged posts it again.
                    if (isVisible()) {
                        nextFrameTime += Math.round(layers.get(drawSecond ? 1 : 0).frameDurationMs);
                        if (nextFrameTime < SystemClock.uptimeMillis()) {
                            nextFrameTime = SystemClock.uptimeMillis();
                            if (layers.get(defaultIndex).partsByDepth != null) {
                                drawHandler.post(this);
                            }
                        } else if (layers.get(defaultIndex).partsByDepth != null) {
                            drawHandler.postAtTime(this, nextFrameTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isVisible()) {
                        drawHandler.post(this);
                    }
                }
            }
        };
        public static final int defaultIndex = 0;
        /**
         * Returned by onComputeColors; stays null until updateColors finds a preview image.
         */
        public WallpaperColors colors;
        /**
         * Time in ms of the last MiuiSurfaceCheck start, spacing checks 5000 ms apart.
         */
        public long lastWorkaroundTime = 0L;
        public final Handler drawHandler;

        public OrnmntlWallpaperService getService() {
            return OrnmntlWallpaperService.this;
        }

        /**
         * Starts a max-priority DrawThread and loads layers at once, so a new engine already holds
         * params and a scene before its surface appears.
         */
        public WallpaperEngine() {
            HandlerThread drawThread = new HandlerThread("DrawThread");
            drawThread.setPriority(Thread.MAX_PRIORITY);
            drawThread.start();
            drawHandler = new Handler(drawThread.getLooper());
            reloadLayers();
        }

        /**
         * Returns true after reading params, recording the access time and building a one-layer
         * list with a portrait-sized scene; a 2400x1080 display gives a 1080x2400 scene. Any
         * exception deletes the wallpaper's folder, so isWallpaperCached no longer finds it, and
         * returns false.
         */
        public boolean reloadLayers() {
            OrnmntlWallpaperService service = getService();
            try {
                System.gc();
                loadParams();
                updateLastAccessTime(service, params.wpId);
                Point size = new Point();
                ((WindowManager) service.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
                // Any earlier list, including a "timeisup" layer, is dropped here.
                layers = new ArrayList<>(1);
                OrnmntlScene layer = new OrnmntlScene(this, params.wpId, Math.min(size.x, size.y), Math.max(size.x, size.y));
                layers.add(layer);
                updateColors();
                return true;
            } catch (Exception e) {
                deleteRecursively(getOrnmntDir(params.wpId));
                return false;
            }
        }

        /**
         * Starts the background task only when none is running and no other next wallpaper is
         * already picked, i.e. nextWpId is empty or equals wpId.
         */
        public void startAutochange() {
            if (autochangeThread != null || (!params.nextWpId.isEmpty() && !params.wpId.equals(params.nextWpId))) {
                return;
            }
            autochangeThread = new Thread(new BackgroundTask(this, 12));
            autochangeThread.start();
        }

        /**
         * Uses a hardware canvas from API 26 and a software one before; a null canvas, such as
         * with no surface, skips the frame.
         */
        public void drawFrame(boolean drawSecond) {
            SurfaceHolder holder = getSurfaceHolder();

            final Canvas c = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? holder.lockCanvas() : holder.lockHardwareCanvas();
            if (c != null) {
                try {
                    // translate(width, 0) then rotate(90) maps a point (x, y) of the portrait
                    // layer to (width - y, x) on the landscape surface.
                    if (rotated) {
                        c.translate(c.getWidth(), 0);
                        c.rotate(90);
                    }
                    layers.get(defaultIndex).draw(c);
                    // The overlay paint covers the whole canvas on the live wallpaper only, not in
                    // the preview.
                    if (!isPreview()) {
                        c.drawPaint(layers.get(defaultIndex).overlayPaint);
                    }
                    if (drawSecond) {
                        layers.get(1).draw(c);
                    }
                } finally {
                    // A locked canvas is always given back, even when drawing failed, or every
                    // later lock fails.
                    holder.unlockCanvasAndPost(c);
                }
                if (surfaceCreated) {
                    // Runs at most once every 5000 ms, only while the surface exists, and only on
                    // MIUI 13 as detected in the service's onCreate.
                    if (isMiui13 && System.currentTimeMillis() >= lastWorkaroundTime + 5000) {
                        lastWorkaroundTime = System.currentTimeMillis();
                        new Thread(new MiuiSurfaceCheck(this, 9), "WorkaroundForXiaomi").start();
                    }
                }
            }
        }

        public void startDownload() {
            String ornmntName = params.nextWpId;
            // Only one system-wide download allowed at a time, and none before a next wallpaper is picked
            if (downloadThread == null && !ornmntName.isEmpty() && !OrnmntlWallpaperService.isWallpaperCached(OrnmntlWallpaperService.this, ornmntName)) {
                downloadThread = new Thread(new MultiplexRunnable(this, ornmntName, 9));
                downloadThread.start();
            }
        }

        /**
         * At most one OrnmntsPruneTask runs while the static prefetchThread is set.
         */
        public void startPrefetch() {
            if (prefetchThread != null) return;
            prefetchThread = new Thread(new OrnmntsPruneTask(this, 17));
            prefetchThread.start();
        }

        /**
         * Starts a fetch only when preview_app.jpg is absent from the wallpaper's folder.
         */
        public void downloadPreview(String ornmntName) {
            File iconPath = new File(getOrnmntDir(ornmntName), "preview_app.jpg");
            if (!iconPath.exists()) {
                new Thread(new EngineTask(this, ornmntName, 10)).start();
            }
        }

        /**
         * Connect and read each time out after 5000 ms. The body goes in chunks of up to 1 MiB at
         * growing offsets until a transfer returns 0, e.g. 2.5 MiB takes three chunks and a final
         * 0; an existing file at the path is overwritten.
         */
        public static void downloadFile(File path, String url) throws IOException {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (ReadableByteChannel rbc = Channels.newChannel(connection.getInputStream());
                 FileOutputStream fos = new FileOutputStream(path.getCanonicalPath())) {
                FileChannel channel = fos.getChannel();

                for (int pos = 0, transferred; (transferred = (int) channel.transferFrom(rbc, pos, 1048576)) > 0; pos += transferred) {
                }
            }
        }

        /**
         * Children are removed first so each directory is empty when deleted; for a plain file
         * list() is null and it is deleted directly. Failed deletes are not reported.
         */
        public static void deleteRecursively(File directory) {
            String[] content = directory.list();
            if (content != null) {
                for (String child : content) {
                    deleteRecursively(new File(directory.getPath(), child));
                }
            }
            directory.delete();
        }

        /**
         * Each entry is resolved under outputDir; an entry whose canonical path does not start
         * with outputDir's canonical path stops extraction with a SecurityException. Directories
         * are made for directory entries and for each file's parent, and the 8 KiB buffer is
         * reused, reading each entry until -1.
         */
        public static void unzip(File zipFile, File outputDir) throws IOException, SecurityException {
            try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {

                byte[] buffer = new byte[8192];
                int length;
                String canonicalPath = outputDir.getCanonicalPath();
                ZipEntry ze;
                while ((ze = zipInputStream.getNextEntry()) != null) {
                    File file = new File(outputDir, ze.getName());
                    if (!file.getCanonicalPath().startsWith(canonicalPath)) {
                        throw new SecurityException("Zip Path Traversal Vulnerability");
                    }
                    File dir = ze.isDirectory() ? file : file.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    if (ze.isDirectory())
                        continue;
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        while ((length = zipInputStream.read(buffer)) != -1) fos.write(buffer, 0, length);
                    }
                }
            }
        }

        /**
         * The first line is parsed as JSON; a JSONException rereads the file as lines (wpId,
         * paidType, userType, end time in seconds) and saves it in the new format, so later loads
         * take the JSON path. If the file cannot be read, params stays as it was.
         */
        public void loadParams() {
            OrnmntlWallpaperService ctx = getService();
            try (BufferedReader reader = new BufferedReader(
                    new FileReader(new File(ctx.getFilesDir().getAbsolutePath(), "liveWallpaperParams")))) {
                params = WallpaperInfo2.parse(reader.readLine());
            } catch (JSONException badFormat) {
                // line-based format fallback
                params = new WallpaperInfo2();
                try (BufferedReader reader = new BufferedReader(
                        new FileReader(new File(ctx.getFilesDir().getAbsolutePath(), "liveWallpaperParams")))) {
                    params.wpId = reader.readLine();
                    params.paidType = reader.readLine();
                    params.userType = reader.readLine();
                    String endTime = reader.readLine();
                    if (endTime != null && !endTime.equals("-1")) {
                        // Seconds become ms, e.g. "120" gives 120000; "-1" or a missing line
                        // leaves the default.
                        params.endTime = Long.parseLong(endTime) * 1000L;
                    }
                    saveParams();
                } catch (IOException e) {
                    badFormat.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // With timeLimit > 0 and no end set (MAX_VALUE or -1), the countdown starts now, e.g.
            // timeLimit 600 gives now + 600000 ms. Without a limit, -1 becomes MAX_VALUE, which
            // the draw step's endTime <= now test never reaches.
            if (params.timeLimit > 0L && (params.endTime == Long.MAX_VALUE || params.endTime == -1L)) {
                params.endTime = System.currentTimeMillis() + (params.timeLimit * 1000L);
                saveParams();
            } else if (params.endTime == -1L) {
                params.endTime = Long.MAX_VALUE;
                saveParams();
            }

            if (params.autochange == 1) {
                startAutochange();
            }
        }

        /**
         * Overwrites the whole file with params.toString(), which loadParams must be able to parse
         * from the first line.
         */
        public void saveParams() {
            try (Writer writer = new FileWriter(new File(OrnmntlWallpaperService.this.getFilesDir().getAbsolutePath(),
                    "liveWallpaperParams"))) {
                writer.write(params.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            // Only a non-preview engine on API 33 with no reported wallpaper info creates the
            // marker.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU && !isPreview() &&
                    WallpaperManager.getInstance(getService()).getWallpaperInfo() == null) {
                // Marker file checked by isOwnWallpaperActive
                File df = new File(OrnmntlWallpaperService.this.getFilesDir(), "wp_is_on");
                try {
                    df.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public WallpaperColors onComputeColors() {
            return colors;
        }

        /**
         * Needs API 27; with no preview image yet it starts the image fetch, otherwise it computes
         * colors and tells the system they changed.
         */
        public void updateColors() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                OrnmntlScene layer = layers.get(defaultIndex);
                Bitmap preview = layer.loadSprite(1, "preview_app.jpg");
                if (preview == null) {
                    downloadPreview(layer.sceneName);
                } else {
                    colors = WallpaperColors.fromBitmap(preview);
                    notifyColorsChanged();
                }
            }
        }

        /**
         * Only builds the path filesDir/ornmnts/<name>; the folder is not created here.
         */
        public File getOrnmntDir(String ornmntName) {
            return new File(OrnmntlWallpaperService.this.getFilesDir().getAbsolutePath() + "/ornmnts/" + ornmntName);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder,
                                     int format, int width, int height) {
            if (layers != null) {
                for (OrnmntlScene layer : layers) {
                    // Layers keep their portrait sizes: drawFrame turns them onto a landscape surface.
                    layer.screenWidth = Math.min(width, height);
                    layer.screenHeight = Math.max(width, height);
                    layer.maxDimension = Math.max(layer.screenWidth, layer.screenHeight);
                    layer.unit = (Math.min(layer.screenWidth, layer.screenHeight) / 100d);
                }
            }
            // Example: a 2400x1080 surface gives width 1080, height 2400, maxDimension 2400, unit
            // 10.8 and rotated true.
            rotated = height < width;
        }

        /**
         * Returns null when the gallery asset is missing or its JSON is malformed.
         */
        public String getDownloadUrl(String ornmnt) {
            OrnmntlWallpaperService service = getService();
            try {
                if (resolutionsCache == null) {
                    String rawJson = service.readCachedAsset("ornamental_gallery.json");
                    if (rawJson == null) return null;
                    JSONObject gallery = new JSONObject(rawJson).getJSONObject("ornmnts");
                    resolutionsCache = new ConcurrentHashMap<>(gallery.length());
                    Iterator<String> keys = gallery.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject ornmntData = gallery.getJSONObject(key);
                        JSONArray res = ornmntData.getJSONArray("resolutions");
                        short[] arr = new short[res.length()];
                        for (int i = 0; i < res.length(); i++) {
                            arr[i] = (short) res.getInt(i);
                        }
                        resolutionsCache.put(key, arr);
                    }
                }

                short[] resolutions = resolutionsCache.get(ornmnt);
                Point size = new Point();
                ((WindowManager) service.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
                int screenLongestSize = Math.max(size.x, size.y);
                short suitableRes = resolutions[0];
                // Take the first resolution that covers the screen with a 10% margin, else the largest
                for (int i = 1; i < resolutions.length && screenLongestSize > (suitableRes * 1.1); i++) {
                    suitableRes = resolutions[i];
                }
                String base = serverUrl + ornmnt + "/";
                return base + ornmnt + "_" + suitableRes + "px.ornmnt";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Nothing happens before layers exist, not even listener calls.
            if (layers == null || layers.isEmpty()) return;
            if (visible) {
                if (isPreview()) {
                    if (!previewLogged) {
                        previewLogged = true;
                        Bundle eventParams = new Bundle();
                        eventParams.putString("WallpaperId", params.wpId);
                        FirebaseAnalytics.getInstance(getService().getApplicationContext())
                                .logEvent("WallpaperPreview_System", eventParams);
                    }
                } else {
                    OrnmntlWallpaperService service = getService();
                    String oldId = params.wpId;
                    // Reloads params so a wallpaper set while hidden is picked up.
                    loadParams();
                    // setCounted 0 marks a set not yet counted: the counter file goes up by one
                    // (stored "4" becomes "5", no file gives 1), the event is logged, and the flag
                    // is saved so it counts once.
                    if (params.setCounted == 0) {
                        int count = 1;
                        String counterStr = service.readCachedAsset("wallpaperSetCounter");
                        if (counterStr != null) {
                            count = Integer.parseInt(counterStr) + 1;
                        }

                        try {
                            Writer writer = new FileWriter(new File(service.getFilesDir().getAbsolutePath(),
                                    "wallpaperSetCounter"));
                            writer.write(String.valueOf(count));
                            writer.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                        Bundle eventParams = new Bundle();
                        eventParams.putString("WallpaperId", params.wpId);
                        eventParams.putInt("WallpaperSetCount", count);
                        FirebaseAnalytics.getInstance(service.getApplicationContext()).logEvent("WallpaperSet", eventParams);
                        params.setCounted = 1;
                        saveParams();
                    }
                    // Parts of the old wallpaper are released when the id changed while hidden.
                    if (!params.wpId.equals(oldId)) {
                        for (OrnmntlScene layer : layers) {
                            layer.releaseParts();
                        }
                    }
                    new Thread(new StarterTask(this, 9)).start();
                }
                // Posted on every show; with a stale nextFrameTime the first frame resyncs it to
                // the current uptime.
                drawHandler.post(drawRunnable);
            } else {
                // Pending frames are dropped while hidden, so no drawing happens off screen.
                drawHandler.removeCallbacks(drawRunnable);
            }
            if (visibilityListeners != null) {
                for (VisibilityListener listener : visibilityListeners) {
                    listener.onVisibilityChanged(visible);
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // drawFrame starts the surface check only while this is true.
            surfaceCreated = true;
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // No frame stays queued to draw on a destroyed surface.
            drawHandler.removeCallbacks(drawRunnable);
            surfaceCreated = false;
        }

        @Override
        public void onDestroy() {
            drawHandler.removeCallbacks(drawRunnable);
            // Each engine has its own draw thread, which ends with it.
            drawHandler.getLooper().quitSafely();
            if (layers != null) {
                for (OrnmntlScene layer : layers) {
                    layer.releaseParts();
                }
            }
            // Removes the API 33 marker under the same conditions onCreate used to create it.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU && !isPreview() &&
                    WallpaperManager.getInstance(getService()).getWallpaperInfo() == null) {
                new File(OrnmntlWallpaperService.this.getFilesDir(), "wp_is_on").delete();
            }
        }
    }

    /**
     * Copies the asset of the same name into filesDir on first use, then returns the copy's text
     * with line breaks removed; null when neither exists or reading fails. Later writes to that
     * copy, such as wallpaperSetCounter, are what the next call sees.
     */
    public String readCachedAsset(String fileName) {
        try {
            File file = new File(this.getFilesDir().getAbsolutePath(), fileName);
            if (!file.exists()) {
                try (InputStream is = this.getAssets().open(fileName)) {
                    try (OutputStream os = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = is.read(buffer)) > 0) {
                            os.write(buffer, 0, read);
                        }
                    }
                } catch (IOException ignored) {
                    return null;
                }
            }
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads one system property through a getprop subprocess; only the value "13" sets isMiui13.
     * WorkManager is initialized with a default Configuration when getInstance() returns null, and
     * the instance is kept in workManager.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        String version = null;

        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.code");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

            String line = reader.readLine();
            reader.close();
            version = line;
        } catch (IOException ignored) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (version != null && version.equals("13")) {
            isMiui13 = true;
        }

        if (WorkManager.getInstance() == null) {
            // Configures and initializes WorkManager.
            Configuration.Builder builder = new Configuration.Builder();
            Configuration config = new Configuration(builder);

            WorkManager.initialize(this, config);
        }
        workManager = WorkManager.getInstance(this);
    }

    /**
     * Each new engine, preview or live, replaces the static engine reference.
     */
    @Override
    public WallpaperService.Engine onCreateEngine() {
        engine = new WallpaperEngine();
        return engine;
    }

}
