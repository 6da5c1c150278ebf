/*
 * Packs a two-argument task into one Runnable: type selects the case in run(), and each case casts
 * arg1 and arg2 to what it needs, so a mismatched pairing fails with ClassCastException. Cases log
 * a codeless app event through a new logger, finish a job without rescheduling, run a command and
 * route its Exception to a future's completer, or call static helpers on other components. Any
 * type above 8 reaches the default case. It downloads the archive named by arg2, unpacks it into
 * its directory and records the access, then clears the service's shared downloadThread field
 * however it ends.
 */
package app.task;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.inmobi.media.af;
import com.inmobi.media.av;
import com.inmobi.media.fm;
import com.drareza.ornmntl.OrnmntlWallpaperService;

import com.google.firebase.concurrent.DelegatingScheduledFuture;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class MultiplexRunnable implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final int type;

    public MultiplexRunnable(Object arg1, Object arg2, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                InterceptingDatabase database = (InterceptingDatabase) this.arg1;
                String query = (String) this.arg2;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                throw null;
            case 1:
                com.applovin.exoplayer2.b.g_2.a_2.d((com.applovin.exoplayer2.b.g_2.a_2) this.arg1, (Exception) this.arg2);
                return;
            case 2:
                com.applovin.exoplayer2.m.n_2.a_2.h((com.applovin.exoplayer2.m.n_2.a_2) this.arg1,
                        (com.applovin.exoplayer2.m.o_2) this.arg2);
                return;
            case 3:
                // A new logger is built on the application context for every event; while the
                // shield marks CodelessLoggingEventListener as crashing, the event is dropped, and
                // any throwable is handed to the shield.
                Object parameters = this.arg1;
                Object eventName = this.arg2;
                if (!CrashShieldHandler.isObjectCrashing(CodelessLoggingEventListener.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(eventName, "$eventName");
                        Intrinsics.checkNotNullParameter(parameters, "$parameters");
                        Context context = FacebookSdk.getApplicationContext();
                        new AppEventsLoggerImpl(context, null).logEvent((Bundle) parameters, (String) eventName);
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(CodelessLoggingEventListener.class, th);
                    }
                }
                return;
            case 4:
                ((JobService) this.arg1).jobFinished((JobParameters) this.arg2, false);
                return;
            case 5:
                // Built by TaskRunnable case 2. Only an Exception reaches the completer, and
                // listener must be a FutureCompleter for that cast to work; an Error from command
                // propagates out of run().
                Runnable command = (Runnable) this.arg1;
                DelegatingScheduledFuture.Completer listener = (DelegatingScheduledFuture.Completer) this.arg2;
                try {
                    command.run();
                    return;
                } catch (Exception e) {
                    ((DelegatingScheduledFuture.FutureCompleter) listener).setException(e);
                    return;
                }
            case 6:
                af.q((Context) this.arg1, (af) this.arg2);
                return;
            case 7:
                av.n((av) this.arg1, (Map) this.arg2);
                return;
            case 8:
                fm.b(this.arg1, (fm) this.arg2);
                return;
            default:
                OrnmntlWallpaperService.WallpaperEngine engine = (OrnmntlWallpaperService.WallpaperEngine) this.arg1;
                String ornmntName = (String) this.arg2;

                // The result of mkdirs is ignored, so an existing directory is simply reused.
                final File ornmntDir = engine.getOrnmntDir(ornmntName);
                ornmntDir.mkdirs();
                // For a name n, the archive lands at n.zip inside getOrnmntDir(n), and it is
                // deleted once unpacked.
                final File zipFile = new File(ornmntDir, ornmntName + ".zip");

                try {
                    // Each step needs the one before it: the archive is unpacked only after the
                    // download finishes, and prefetch starts only after the ornament's last access
                    // time has been recorded.
                    OrnmntlWallpaperService.WallpaperEngine.downloadFile(zipFile, engine.getDownloadUrl(ornmntName));
                    OrnmntlWallpaperService.WallpaperEngine.unzip(zipFile, ornmntDir);
                    zipFile.delete();
                    OrnmntlWallpaperService.updateLastAccessTime(engine.getService(), ornmntName);
                    engine.startPrefetch();
                } catch (IOException | SecurityException e) {
                    e.printStackTrace();
                    OrnmntlWallpaperService.WallpaperEngine.deleteRecursively(ornmntDir);
                } finally {
                    // Clearing the static field in finally resets it alike after success, a caught
                    // failure or an unchecked exception.
                    OrnmntlWallpaperService.downloadThread = null;
                }
                return;
        }
    }

    /**
     * Builds a type 3 task; the bundle goes into arg1 and the event name into arg2, the slots case
     * 3 reads.
     */
    public MultiplexRunnable(String eventName, Bundle parameters) {
        this.type = 3;
        this.arg2 = eventName;
        this.arg1 = parameters;
    }
}
