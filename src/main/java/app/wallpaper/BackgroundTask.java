/*
 * Runs one action picked by a fixed integer on one stored object, casting that object to the type
 * the chosen branch expects. Most branches pass the object to a static method. One branch closes a
 * resource under its lock. The default branch picks the next wallpaper for a wallpaper engine.
 * Callers must pair each taskId with an object of the matching type, or running the task throws
 * ClassCastException.
 */
package app.wallpaper;

import android.content.Context;

import com.inmobi.media.ai;
import com.inmobi.media.as;
import com.inmobi.media.bk;
import com.inmobi.media.bl;
import com.inmobi.media.cx;
import com.inmobi.media.dh;
import com.inmobi.media.dw;
import com.inmobi.media.kr;
import com.drareza.ornamentaltheapp.FirebaseAdmobWrapper;
import com.drareza.ornmntl.OrnmntlWallpaperService;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

// Runs one of several background actions, selected by taskId, on the given target.
public final class BackgroundTask implements Runnable {
    /**
     * The object the selected branch acts on; its runtime type must match what that branch casts
     * to.
     */
    public final Object target;

    /**
     * Selects the branch: 0 through 11 are explicit cases, and every other value, including
     * negatives, runs the wallpaper picker.
     */
    public final int taskId;

    public BackgroundTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                ((Updater) this.target).update(false);
                return;
            case 1:
                w0.h_2 resource = (w0.h_2) this.target;
                // The flag change, the stop and the close happen while holding the lock.
                synchronized (resource.lock) {
                    resource.open = false;
                    resource.part.stop();
                    Closeable closeable = resource.closeable;
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (IOException e) {
                            // run cannot declare IOException, so the close failure is rethrown
                            // unchecked; leaving the synchronized block still releases the lock.
                            throw sneakyThrow(e);
                        }
                    }
                }
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((w0.q_2) this.target, "this$0");
                throw null;
            case 3:
                ai.b0((ai) this.target);
                return;
            case 4:
                as.x((as) this.target);
                return;
            case 5:
                bl.i((bk) this.target);
                return;
            case 6:
                cx.r((cx) this.target);
                return;
            case 7:
                dh.b((dh) this.target);
                return;
            case 8:
                dw.b((dw) this.target);
                return;
            case 9:
                kr.g((Context) this.target);
                return;
            case 10:
                com.inmobi.media.n_2.i((com.inmobi.media.n_2) this.target);
                return;
            case 11:
                FirebaseAdmobWrapper.initializeRewardedAds((String) this.target);
                return;
            default:
                OrnmntlWallpaperService.WallpaperEngine wallpaperEngine = (OrnmntlWallpaperService.WallpaperEngine) this.target;
                OrnmntlWallpaperService service = wallpaperEngine.getService();
                try {
                    // Each run parses the list anew and draws from that parsed array, so every run
                    // starts from the full list.
                    JSONArray wallpaperList = new JSONArray(service.readCachedAsset("wallpapersToPickList"));
                    Random random = new Random();
                    // Keeps drawing, without putting entries back, until an entry differs from
                    // wpId and passes the size check. When none does, nothing is picked.
                    while (wallpaperList.length() > 0) {
                        int index = random.nextInt(wallpaperList.length());
                        String candidate = wallpaperList.getString(index);
                        wallpaperList.remove(index);
                        if (!candidate.equals(wallpaperEngine.params.wpId)) {
                            boolean skip = true;
                            // When maxDownloadSize is zero or negative, there is no size check and
                            // no network call, so the first drawn entry other than wpId is taken.
                            if (wallpaperEngine.params.maxDownloadSize > 0) {
                                if (!OrnmntlWallpaperService.isWallpaperCached(service, candidate)) {
                                    // Ask only for the headers and accept the wallpaper if its download is below the size limit
                                    HttpURLConnection httpURLConnection = null;
                                    try {
                                        httpURLConnection = (HttpURLConnection) new URL(wallpaperEngine.getDownloadUrl(candidate)).openConnection();
                                        httpURLConnection.setRequestMethod("HEAD");
                                        // Content length is turned into megabytes and compared
                                        // strictly: 3,145,728 bytes is 3.0, which passes a limit
                                        // of 5 but fails a limit of 3. An unknown length (-1)
                                        // gives a small negative value, which passes any positive
                                        // limit.
                                        if ((((float) httpURLConnection.getContentLength()) / 1024.0f) / 1024.0f < ((float) wallpaperEngine.params.maxDownloadSize)) {
                                            skip = false;
                                        }
                                    } catch (IOException e) {
                                        // A failed request leaves skip true, so this candidate is
                                        // dropped and the loop draws another.
                                        e.printStackTrace();
                                    } finally {
                                        if (httpURLConnection != null) {
                                            httpURLConnection.disconnect();
                                        }
                                    }
                                } else {
                                    skip = false;
                                }
                                if (skip) {
                                    continue;
                                }
                            }
                            // nextWpId is saved before the download starts, so the choice is
                            // recorded even if fetching fails.
                            wallpaperEngine.params.nextWpId = candidate;
                            wallpaperEngine.saveParams();
                            // The full download starts only when the wallpaper is not yet cached;
                            // the preview is requested either way.
                            if (!OrnmntlWallpaperService.isWallpaperCached(service, wallpaperEngine.params.nextWpId)) {
                                wallpaperEngine.startDownload();
                            }
                            wallpaperEngine.downloadPreview(wallpaperEngine.params.nextWpId);
                            // Cleared once the picker is done; a JSON failure leaves it set.
                            wallpaperEngine.autochangeThread = null;
                            return;
                        }
                    }
                    // The list ran out with no usable entry, so nextWpId keeps its earlier value.
                    wallpaperEngine.autochangeThread = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked throwable propagates unchanged; the
        // declared return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
