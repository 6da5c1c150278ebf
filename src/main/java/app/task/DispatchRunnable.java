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

import com.inmobi.media.af;
import com.inmobi.media.af$g;
import com.inmobi.media.au;
import com.inmobi.media.ay;
import com.inmobi.media.bh;
import com.inmobi.media.ck;
import com.inmobi.media.cl;
import com.inmobi.media.fx;

import async.CallbackFuture;
import codeless.ViewIndexScheduler;
import concurrent.PriorityThreadFactory;
import delivery.DeliveryContext;
import providers.TransportRuntime;
import delivery.TransportImplementation;
import events.EventCollection;
import kotlin.jvm.internal.Intrinsics;
import reports.ReportSendQueue;
import safety.CrashGuard;
import sdk.SdkComponent;
import suggestions.EditTextObserver;
import transport.EventTransport;
import transport.SendPriority;
import wallpaper.VideoDecoder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import runnables.CallbackRunnable;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

/**
 * Runs one of several unrelated tasks picked by type, casting arg1 and arg2 per case.
 */
public final class DispatchRunnable implements Runnable
{
    public final Object arg1;
    public final Object arg2;
    public final int type;

    public DispatchRunnable(Object arg1, Object arg2, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Builds a type-8 task that runs the command under the factory's priority and thread policy.
     */
    public DispatchRunnable(PriorityThreadFactory factory, Runnable command) {
        this.type = 8;
        this.arg2 = factory;
        this.arg1 = command;
    }

    private final void persistAppEvent() {
        com.facebook.appevents.a_2 accessTokenAppId = (com.facebook.appevents.a_2) this.arg1;
        com.facebook.appevents.d_2 appEvent = (com.facebook.appevents.d_2) this.arg2;
        if (!CrashGuard.isObjectCrashing(com.facebook.appevents.i_2.class)) {
            try {
                Intrinsics.checkNotNullParameter(accessTokenAppId, "$accessTokenAppId");
                Intrinsics.checkNotNullParameter(appEvent, "$appEvent");
                EventCollection collection = com.facebook.appevents.i_2.c;
                // Events are added under the collection's lock. If there is no state for this app
                // id, the event is dropped.
                synchronized (collection) {
                    com.facebook.appevents.s_2 state = collection.getEventsState(accessTokenAppId);
                    if (state != null) {
                        state.a(appEvent);
                    }
                }
                // Flushes at once when the mode is not explicit-only and the count exceeds the
                // threshold. Otherwise it schedules a single delayed flush 15 seconds later.
                if (com.facebook.appevents.l_2.a_2.b() != com.facebook.appevents.k_2.b_2.EXPLICIT_ONLY
                        && com.facebook.appevents.i_2.c.eventCount() > com.facebook.appevents.i_2.b) {
                    com.facebook.appevents.i_2.d(com.facebook.appevents.o_2.EVENT_THRESHOLD);
                } else if (com.facebook.appevents.i_2.e == null) {
                    com.facebook.appevents.i_2.e = com.facebook.appevents.i_2.d.schedule(
                            com.facebook.appevents.i_2.f, 15, TimeUnit.SECONDS);
                }
            } catch (Throwable th) {
                CrashGuard.handleThrowable(com.facebook.appevents.i_2.class, th);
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
                View view = (View) this.arg1;
                EditTextObserver observer = (EditTextObserver) this.arg2;
                if (!CrashGuard.isObjectCrashing(EditTextObserver.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(view, "$view");
                        Intrinsics.checkNotNullParameter(observer, "this$0");
                        if (view instanceof EditText) {
                            observer.watchEditText(view);
                        }
                    } catch (Throwable th) {
                        CrashGuard.handleThrowable(EditTextObserver.class, th);
                    }
                }
                return;
            case 7:
                ViewIndexScheduler scheduler = (ViewIndexScheduler) this.arg1;
                TimerTask indexingTask = (TimerTask) this.arg2;
                if (!CrashGuard.isObjectCrashing(ViewIndexScheduler.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(scheduler, "this$0");
                        Intrinsics.checkNotNullParameter(indexingTask, "$indexingTask");
                        try {
                            Timer current = scheduler.indexingTimer;
                            // The old timer is cancelled first, so only one indexing timer runs at
                            // a time.
                            if (current != null) {
                                current.cancel();
                            }
                            // Reset so the first tick of the new timer starts without a previous
                            // snapshot.
                            scheduler.lastSnapshot = null;
                            Timer timer = new Timer();
                            // The first run is immediate, then one every 1000 ms.
                            timer.scheduleAtFixedRate(indexingTask, 0L, 1000L);
                            scheduler.indexingTimer = timer;
                        } catch (Exception e2) {
                            Log.e(ViewIndexScheduler.TAG, "Error scheduling indexing job", e2);
                        }
                    } catch (Throwable th) {
                        CrashGuard.handleThrowable(ViewIndexScheduler.class, th);
                    }
                }
                return;
            case 8:
                PriorityThreadFactory factory = (PriorityThreadFactory) this.arg2;
                Runnable command = (Runnable) this.arg1;
                // Both settings apply to the current thread and are not restored after the command
                // returns.
                android.os.Process.setThreadPriority(factory.threadPriority);
                StrictMode.ThreadPolicy threadPolicy = factory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                command.run();
                return;
            case 9:
                ReportSendQueue queue = (ReportSendQueue) this.arg1;
                CountDownLatch latch = (CountDownLatch) this.arg2;

                try {
                    EventTransport<CrashlyticsReport> transport = queue.transport;
                    SendPriority priority = SendPriority.HIGHEST;
                    // Only a TransportImplementation can be uploaded at a raised priority; any
                    // other transport throws IllegalArgumentException.
                    if (transport instanceof TransportImplementation) {
                        TransportImplementation implementation = (TransportImplementation) transport;
                        DeliveryContext description = implementation.context.withPriority(priority);
                        TransportRuntime.getInstance().uploader.upload(description, 1);
                    } else {
                        throw new IllegalArgumentException("Expected instance of TransportImpl.");
                    }
                } catch (SQLException e) {

                }

                // Reached after the upload attempt, and also when it fails with SQLException, so a
                // waiting thread is not held by a database error.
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
                VideoDecoder videoDecoder = (VideoDecoder) this.arg1;
                MediaFormat format = (MediaFormat) this.arg2;

                try {
                    // Looper.prepare throws if this thread already has a looper, so this case must
                    // run on a thread of its own.
                    Looper.prepare();
                    videoDecoder.looper = Looper.myLooper();
                    videoDecoder.codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                    videoDecoder.buffers = new SparseArray(1);
                    videoDecoder.codec.setCallback(videoDecoder.createCallback());
                    videoDecoder.configure(format);
                    videoDecoder.codec.start();

                    // Set before loop(), because loop() blocks until the looper quits.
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
