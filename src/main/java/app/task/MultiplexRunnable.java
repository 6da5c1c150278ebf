package app.task;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Bundle;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.inmobi.media.af;
import com.inmobi.media.av;
import com.inmobi.media.fm;
import com.drareza.ornmntl.OrnmntlWallpaperService;

import codeless.CodelessEventLogger;
import concurrent.DelegatingFuture;
import kotlin.jvm.internal.Intrinsics;
import safety.CrashGuard;
import sdk.SdkContext;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Runs one of several unrelated tasks picked by type. arg1 and arg2 mean different things per
 * case, and each case casts them to what it expects, so a type that doesn't match its arguments
 * fails with ClassCastException.
 */
public final class MultiplexRunnable implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final int type;

    public MultiplexRunnable(Object listener, Object exception, int type) {
        this.type = type;
        this.arg1 = listener;
        this.arg2 = exception;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object obj;
        Object obj2;
        Context context;
        switch (i) {
            case 0:
                InterceptingDatabase database = (InterceptingDatabase) this.arg1;
                String query = (String) this.arg2;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                throw null;
            case 1:
                obj2 = this.arg1;
                obj = this.arg2;
                com.applovin.exoplayer2.b.g_2.a_2.d((com.applovin.exoplayer2.b.g_2.a_2) obj2, (Exception) obj);
                return;
            case 2:
                com.applovin.exoplayer2.m.n_2.a_2.h((com.applovin.exoplayer2.m.n_2.a_2) this.arg1,
                        (com.applovin.exoplayer2.m.o_2) this.arg2);
                return;
            case 3:
                obj2 = this.arg1;
                obj = this.arg2;
                CodelessEventLogger logger = CodelessEventLogger.INSTANCE;
                if (!CrashGuard.isObjectCrashing(CodelessEventLogger.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(obj, "$eventName");
                        Intrinsics.checkNotNullParameter(obj2, "$parameters");
                        context = SdkContext.getApplicationContext();
                        new com.facebook.appevents.l_2(context, null).d((Bundle) obj2, (String) obj);
                    } catch (Throwable th) {
                        CrashGuard.handleThrowable(CodelessEventLogger.class, th);
                    }
                }
                return;
            case 4:
                obj2 = this.arg1;
                obj = this.arg2;
                int staticValue = JobInfoSchedulerService.b;
                ((JobService) obj2).jobFinished((JobParameters) obj, false);
                return;
            case 5:
                Runnable command = (Runnable) this.arg1;
                DelegatingFuture.Completer listener = (DelegatingFuture.Completer) this.arg2;
                // Only an Exception is routed to the completer; an Error thrown by the command
                // propagates, and success is not reported here.
                try {
                    command.run();
                    return;
                } catch (Exception e) {
                    ((DelegatingFuture.FutureCompleter) listener).setException(e);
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
                String cmd = (String) this.arg2;
                int defaultIndex = OrnmntlWallpaperService.WallpaperEngine.defaultIndex;

                // The folder must exist before the zip is written inside it.
                final File cmdFolder = engine.getOrnmntDir(cmd);
                cmdFolder.mkdirs();
                final File cmdFolderZip = new File(cmdFolder, androidx.recyclerview.widget.u_2.d(cmd, ".zip"));

                try {
                    // Each step needs the one before it: the archive is unpacked only after the
                    // download finishes, and prefetch starts only after the ornament has been
                    // preloaded.
                    OrnmntlWallpaperService.WallpaperEngine.downloadFile(cmdFolderZip, engine.getDownloadUrl(cmd));
                    OrnmntlWallpaperService.WallpaperEngine.unzip(cmdFolderZip, cmdFolder);
                    cmdFolderZip.delete();
                    OrnmntlWallpaperService.preloadOrnmnt(engine.getService(), cmd);
                    engine.startPrefetch();
                } catch (IOException | SecurityException e) {
                    // A failed download or unpack removes the whole folder, so no partial ornament
                    // stays on disk.
                    e.printStackTrace();
                    OrnmntlWallpaperService.WallpaperEngine.deleteRecursively(cmdFolder);
                } finally {
                    // Cleared on every exit, including failures and unchecked exceptions.
                    OrnmntlWallpaperService.downloadThread = null;
                }
                return;
        }
    }

    /**
     * Builds a type-3 task: the event name goes in arg2 and the parameter Bundle in arg1, matching
     * the casts in case 3.
     */
    public MultiplexRunnable(String str, Bundle bundle) {
        this.type = 3;
        this.arg2 = str;
        this.arg1 = bundle;
    }
}
