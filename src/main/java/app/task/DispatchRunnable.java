/*
 * Packs a two-argument task into one Runnable class: the type given to the constructor picks the
 * switch case in run(), and each case casts arg1 and arg2 to the types it needs, so a type paired
 * with the wrong arguments fails with ClassCastException when run() executes. Most cases wrap one
 * callback on another component. Examples are adding an app event to the shared event collection,
 * completing a worker's future under its lock, restarting a view-indexing timer, applying a thread
 * factory's settings before a command, and uploading queued crash reports and then releasing a
 * latch. Any type above 14 reaches the default case, which starts a video decoder on the calling
 * thread's own looper.
 */
package app.task;

import android.database.SQLException;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventCollection;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.aam.MetadataViewObserver;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportImpl;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.concurrent.CustomThreadFactory;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.ReportQueue;
import com.inmobi.media.af;
import com.inmobi.media.af$g;
import com.inmobi.media.au;
import com.inmobi.media.ay;
import com.inmobi.media.bh;
import com.inmobi.media.ck;
import com.inmobi.media.cl;
import com.inmobi.media.fx;

import async.CallbackFuture;
import kotlin.jvm.internal.Intrinsics;
import sdk.SdkComponent;
import wallpaper.VideoDecoder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import runnables.CallbackRunnable;

public final class DispatchRunnable implements Runnable
{
    /**
     * Inputs for the task chosen by type, read only in run(); their meaning differs per case, and
     * for type 8 arg1 is the command and arg2 the factory.
     */
    public final Object arg1;
    public final Object arg2;
    /**
     * Chooses the case in run(); 0 to 14 have their own cases, and every other value, negative
     * ones included, runs the decoder start in the default case.
     */
    public final int type;

    public DispatchRunnable(Object arg1, Object arg2, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Builds a type 8 task; the command goes into arg1 and the factory into arg2, matching where
     * case 8 reads them.
     */
    public DispatchRunnable(CustomThreadFactory factory, Runnable command) {
        this.type = 8;
        this.arg2 = factory;
        this.arg1 = command;
    }

    /**
     * Runs type 5: adds the event to the session state of its access token and app id pair, then
     * either flushes now or makes sure a delayed flush is pending; a pair with no session state
     * gets no event, but the flush check still runs.
     */
    private final void persistAppEvent() {
        AccessTokenAppIdPair accessTokenAppId = (AccessTokenAppIdPair) this.arg1;
        AppEvent appEvent = (AppEvent) this.arg2;
        // While the crash shield marks AppEventQueue as crashing, the whole step is skipped, and
        // any throwable inside is passed to the shield rather than thrown out of run().
        if (!CrashShieldHandler.isObjectCrashing(AppEventQueue.class)) {
            try {
                Intrinsics.checkNotNullParameter(accessTokenAppId, "$accessTokenAppId");
                Intrinsics.checkNotNullParameter(appEvent, "$appEvent");
                AppEventCollection collection = AppEventQueue.appEventCollection;
                // The lookup and addEvent happen under the collection's monitor, so they do not
                // interleave with other code that locks the same collection.
                synchronized (collection) {
                    SessionEventsState state = collection.getSessionEventsState(accessTokenAppId);
                    if (state != null) {
                        state.addEvent(appEvent);
                    }
                }
                // Flushes at once only if flushing is not EXPLICIT_ONLY and the count is above the
                // threshold; otherwise a flush is scheduled 15 seconds out unless scheduledFuture
                // already holds one, so repeated events below the threshold share a single pending
                // flush.
                if (AppEventsLoggerImpl.Companion.getFlushBehavior() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY
                        && AppEventQueue.appEventCollection.getEventCount() > AppEventQueue.NUM_LOG_EVENTS_TO_TRY_TO_FLUSH_AFTER) {
                    AppEventQueue.flushAndWait(FlushReason.EVENT_THRESHOLD);
                } else if (AppEventQueue.scheduledFuture == null) {
                    AppEventQueue.scheduledFuture = AppEventQueue.singleThreadExecutor.schedule(
                            AppEventQueue.flushRunnable, 15, TimeUnit.SECONDS);
                }
            } catch (Throwable th) {
                CrashShieldHandler.handleThrowable(AppEventQueue.class, th);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Runnable r = (Runnable) this.arg1;
                androidx.activity.f_2.h(this.arg2);
                Intrinsics.checkNotNullParameter(r, "$command");
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 1:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.arg1;
                CallbackFuture innerFuture = (CallbackFuture) this.arg2;
                Intrinsics.checkNotNullParameter(constraintTrackingWorker, "this$0");
                Intrinsics.checkNotNullParameter(innerFuture, "$innerFuture");
                // Decided under the worker's lock. When the constraints are unmet, the future gets a fixed result
                // instead of following innerFuture.
                synchronized (constraintTrackingWorker.lock) {
                    if (constraintTrackingWorker.areConstraintsUnmet) {
                        SettableFuture<ListenableWorker.Result> future = constraintTrackingWorker.future;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        future.set(new ListenableWorker.Result.Retry());
                    } else {
                        constraintTrackingWorker.future.setFuture(innerFuture);
                    }
                }
                return;
            case 2:
                com.applovin.exoplayer2.b.g_2.a_2.b((com.applovin.exoplayer2.b.g_2.a_2) this.arg1,
                        (com.applovin.exoplayer2.c.e_2) this.arg2);
                return;
            case 3:
                com.applovin.exoplayer2.m.n_2.a_2.e((com.applovin.exoplayer2.m.n_2.a_2) this.arg1,
                        (com.applovin.exoplayer2.c.e_2) this.arg2);
                return;
            case 4:
                SdkComponent component = (SdkComponent) this.arg1;
                androidx.activity.f_2.h(this.arg2);
                Intrinsics.checkNotNullParameter(component, "this$0");
                component.start();
                return;
            case 5:
                persistAppEvent();
                return;
            case 6:
                // Only EditText views are passed to processEditText; any other view makes this
                // case do nothing beyond the null checks.
                View view = (View) this.arg1;
                MetadataViewObserver observer = (MetadataViewObserver) this.arg2;
                if (!CrashShieldHandler.isObjectCrashing(MetadataViewObserver.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(view, "$view");
                        Intrinsics.checkNotNullParameter(observer, "this$0");
                        if (view instanceof EditText) {
                            observer.processEditText(view);
                        }
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(MetadataViewObserver.class, th);
                    }
                }
                return;
            case 7:
                // Swaps the indexer's timer: the old one is cancelled before the new one is
                // created, then indexingTask runs at once and every 1000 ms after, at a fixed
                // rate.
                ViewIndexer indexer = (ViewIndexer) this.arg1;
                TimerTask indexingTask = (TimerTask) this.arg2;
                if (!CrashShieldHandler.isObjectCrashing(ViewIndexer.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(indexer, "this$0");
                        Intrinsics.checkNotNullParameter(indexingTask, "$indexingTask");
                        try {
                            Timer current = indexer.indexingTimer;
                            if (current != null) {
                                current.cancel();
                            }
                            // Reset so the first tick of the new timer starts without a previous
                            // digest.
                            indexer.previousDigest = null;
                            Timer timer = new Timer();
                            // A TimerTask can be scheduled once only, so a task that was already
                            // scheduled or cancelled makes this throw IllegalStateException; that
                            // is logged below, and indexingTimer keeps its old, cancelled timer.
                            timer.scheduleAtFixedRate(indexingTask, 0L, 1000L);
                            indexer.indexingTimer = timer;
                        } catch (Exception e2) {
                            Log.e(ViewIndexer.TAG, "Error scheduling indexing job", e2);
                        }
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(ViewIndexer.class, th);
                    }
                }
                return;
            // Priority and StrictMode policy are applied to the thread calling run() and stay in
            // force after command returns; a factory with a null policy leaves the thread's
            // current policy unchanged.
            case 8:
                CustomThreadFactory factory = (CustomThreadFactory) this.arg2;
                Runnable command = (Runnable) this.arg1;
                android.os.Process.setThreadPriority(factory.priority);
                StrictMode.ThreadPolicy threadPolicy = factory.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                command.run();
                return;
            case 9:
                // Uploads the reports pending for the queue transport's context at HIGHEST
                // priority, then counts down the latch for whoever waits on it.
                ReportQueue queue = (ReportQueue) this.arg1;
                CountDownLatch latch = (CountDownLatch) this.arg2;

                try {
                    Transport<CrashlyticsReport> transport = queue.transport;
                    Priority priority = Priority.HIGHEST;
                    // Only a TransportImpl can be uploaded at a raised priority; any
                    // other transport throws IllegalArgumentException.
                    if (transport instanceof TransportImpl) {
                        TransportImpl implementation = (TransportImpl) transport;
                        // The context handed to the shared runtime's uploader is the transport's
                        // own context, changed to HIGHEST priority by withPriority.
                        TransportContext description = implementation.transportContext.withPriority(priority);
                        TransportRuntime.getInstance().uploader.logAndUpdateState(description, 1);
                    } else {
                        throw new IllegalArgumentException("Expected instance of TransportImpl.");
                    }
                } catch (SQLException e) {

                }

                // Reached after the upload or an SQLException; the IllegalArgumentException above,
                // or any other unchecked exception, leaves run() before this count-down.
                latch.countDown();
                return;
            case 10:
                af$g.d((af) this.arg1, (WeakReference) this.arg2);
                return;
            case 11:
                au.c((au) this.arg1, this.arg2);
                return;
            case 12:
                bh.h((ay) this.arg1, (String) this.arg2);
                return;
            case 13:
                fx.b((ck) this.arg1, (cl) this.arg2);
                return;
            case 14:
                com.inmobi.media.q_2.i((com.inmobi.media.q_2) this.arg1, (String) this.arg2);
                return;
            default:
                // Needs a thread without a looper, since Looper.prepare throws when one already
                // exists. Preparing it before the codec is created makes this thread's looper the
                // one that delivers the codec callbacks, and Looper.loop then keeps the thread
                // until that looper quits.
                VideoDecoder videoDecoder = (VideoDecoder) this.arg1;
                MediaFormat format = (MediaFormat) this.arg2;

                try {
                    Looper.prepare();
                    videoDecoder.looper = Looper.myLooper();
                    // createDecoderByType throws IOException when no decoder can be created for
                    // the format's MIME type, which the first catch handles.
                    videoDecoder.codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                    videoDecoder.buffers = new SparseArray(1);
                    // The callback is set before configure because MediaCodec enters asynchronous
                    // mode only when setCallback precedes configure.
                    videoDecoder.codec.setCallback(videoDecoder.createCallback());
                    videoDecoder.configure(format);
                    videoDecoder.codec.start();

                    // State becomes 2 only after start returns, just before the loop blocks; both
                    // catches set 4 instead.
                    videoDecoder.state = 2;
                    Looper.loop();
                } catch (IOException | NullPointerException | IllegalArgumentException e) {
                    // Releases a codec that was created but failed to configure or start, then the extractor.
                    videoDecoder.release();
                    e.printStackTrace();
                    videoDecoder.state = 4;
                } catch(MediaCodec.CodecException ex) {
                    videoDecoder.state = 4;
                    // A delayed task is posted on the main looper only while fewer than 3 starts
                    // have failed.
                    videoDecoder.startFailures++;
                    videoDecoder.release();

                    // retry the start a limited number of times
                    if(videoDecoder.startFailures < 3) {
                        // Example: the first failure makes startFailures 1 and the second makes it
                        // 2, each posting a CallbackRunnable of type 15 to run 1000 ms later on
                        // the main looper; the third makes it 3, so the else branch releases the
                        // extractor and no retry is posted.
                        new Handler(Looper.getMainLooper()).postDelayed(new CallbackRunnable(videoDecoder, 15), 1000);
                    } else {
                        videoDecoder.extractor.release();
                        videoDecoder.state = 4;
                    }

                    ex.printStackTrace();
                }
                return;
        }
    }
}
