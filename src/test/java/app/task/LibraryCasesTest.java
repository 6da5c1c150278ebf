/*
 * Runs the numbered cases of DispatchRunnable, TaskRunnable and MultiplexRunnable under
 * Robolectric and checks each one's visible effect: a future completed, a listener called, an
 * event queued, a thread configured or an entry recorded in Calls.made. Each runnable takes a
 * target, an argument and a case number, and case 0 of each is expected to throw
 * NullPointerException. Calls.made and AppEventQueue are static and shared across tests, so
 * reset() clears them before each test and cancelPendingFlush() drops any timed flush a case
 * scheduled. The heard list collects what the stub callbacks receive, in order.
 */
package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.database.SQLException;
import android.graphics.*;
import android.os.*;
import android.os.Process;
import android.view.View;
import android.widget.EditText;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import async.CallbackFuture;
import com.applovin.exoplayer2.c.e_2;
import com.applovin.exoplayer2.m.o_2;
import com.facebook.FacebookSdk;
import com.facebook.appevents.*;
import com.facebook.appevents.aam.MetadataViewObserver;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportImpl;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.concurrent.*;
import com.google.firebase.crashlytics.internal.send.ReportQueue;
import com.inmobi.media.*;
import sdk.SdkComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The library cases of DispatchRunnable (0-14), TaskRunnable (0-5) and MultiplexRunnable (0-8). */
@RunWith(RobolectricTestRunner.class)
public class LibraryCasesTest {
    /**
     * The Robolectric application, used as the Context for views, workers and the SDK.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by every stub listener below, so assertions can check both the values passed and the
     * order of the callbacks.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * A minimal JobService for MultiplexRunnable case 4; onStartJob returns true, so the job stays
     * open until something finishes it, and the shadow can then report whether the runnable did.
     */
    public static class Job extends JobService {
        @Override public boolean onStartJob(JobParameters params) { return true; }
        @Override public boolean onStopJob(JobParameters params) { return false; }
    }

    @Before
    public void reset() {
        Calls.made.clear();
        AppEventQueue.flushes.clear();
    }

    /**
     * Cancels without interrupting and clears the static field, so a later case that expects a new
     * scheduledFuture cannot see a leftover one.
     */
    private static void cancelPendingFlush() {
        if (AppEventQueue.scheduledFuture != null) AppEventQueue.scheduledFuture.cancel(false);
        AppEventQueue.scheduledFuture = null;
    }

    /**
     * Wraps an anonymous g_2 whose two callbacks record their argument in heard; video() does the
     * same for n_2.
     */
    private com.applovin.exoplayer2.b.g_2.a_2 audio() {
        return new com.applovin.exoplayer2.b.g_2.a_2(new com.applovin.exoplayer2.b.g_2() {
            @Override public void a(e_2 counters) { heard.add(counters); }
            @Override public void b(Exception error) { heard.add(error); }
        });
    }

    private com.applovin.exoplayer2.m.n_2.a_2 video() {
        return new com.applovin.exoplayer2.m.n_2.a_2(new com.applovin.exoplayer2.m.n_2() {
            @Override public void a(e_2 counters) { heard.add(counters); }
            @Override public void b(o_2 size) { heard.add(size); }
        });
    }

    @Test
    public void dispatchRunnableCases() throws Exception {
        // Case 0 with a plain Runnable target and a String argument throws NullPointerException
        // rather than running.
        assertThrows(NullPointerException.class, () -> new DispatchRunnable((Runnable) () -> { }, "x", 0).run());

        ConstraintTrackingWorker worker = new ConstraintTrackingWorker(context, new WorkerParameters(null));
        CallbackFuture<ListenableWorker.Result> inner = new CallbackFuture<>();
        // Case 1 links the worker's future to inner: completing inner afterwards completes
        // worker.future with the very same Result object.
        new DispatchRunnable(worker, inner, 1).run();
        ListenableWorker.Result success = new ListenableWorker.Result.Success();
        inner.complete(success);
        assertSame(success, worker.future.get(1, TimeUnit.SECONDS));

        e_2 counters = new e_2();
        // Cases 2 and 3 pass counters to the a callback of the audio and video listeners; case 4
        // starts the SdkComponent with a null argument.
        new DispatchRunnable(audio(), counters, 2).run();
        new DispatchRunnable(video(), counters, 3).run();
        new DispatchRunnable((SdkComponent) () -> heard.add("started"), null, 4).run();
        assertEquals(List.of(counters, counters, "started"), heard);

        AccessTokenAppIdPair app = new AccessTokenAppIdPair("app-5");
        AppEvent event = new AppEvent("fb_mobile_purchase", new Bundle());
        // Case 5 stores the event in the session state kept for app rather than sending it at
        // once.
        new DispatchRunnable(app, event, 5).run();
        assertEquals(List.of(event), AppEventQueue.appEventCollection.getSessionEventsState(app).events);
        assertNotNull(AppEventQueue.scheduledFuture); // a flush in 15 s
        cancelPendingFlush();

        MetadataViewObserver observer = new MetadataViewObserver();
        EditText edit = new EditText(context);
        new DispatchRunnable(edit, observer, 6).run();
        // Case 6 registers only the EditText: the plain View passed next leaves observer.watched
        // unchanged.
        new DispatchRunnable(new View(context), observer, 6).run();
        assertEquals(List.of(edit), observer.watched);

        ViewIndexer scheduler = new ViewIndexer();
        Timer old = new Timer(true);
        scheduler.indexingTimer = old;
        scheduler.previousDigest = "previous";
        CountDownLatch tick = new CountDownLatch(1);
        // Case 7 replaces the indexing timer, clears previousDigest and schedules the task on the
        // new timer; the latch shows the task actually ran.
        new DispatchRunnable(scheduler, new TimerTask() {
            @Override public void run() { tick.countDown(); }
        }, 7).run();
        assertTrue(tick.await(2, TimeUnit.SECONDS));
        assertNull(scheduler.previousDigest);
        assertNotSame(old, scheduler.indexingTimer);
        // A java.util.Timer throws IllegalStateException on schedule once it is cancelled, which
        // proves case 7 stopped the old timer.
        assertThrows(IllegalStateException.class, () -> old.schedule(new TimerTask() { public void run() { } }, 0)); // cancelled
        scheduler.indexingTimer.cancel();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().penaltyLog().build();
        Object[] seen = new Object[2];
        // The runnable built from a CustomThreadFactory and a body sets the factory's priority and
        // StrictMode policy on the running thread before the body records both.
        Thread thread = new Thread(new DispatchRunnable(new CustomThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, policy),
                () -> {
                    seen[0] = Process.getThreadPriority(Process.myTid());
                    seen[1] = StrictMode.getThreadPolicy().toString();
                }));
        thread.start();
        // join waits at most two seconds; if the thread has not finished, seen stays empty and the
        // assertions fail.
        thread.join(2000);
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, seen[0]);
        assertEquals(policy.toString(), seen[1]);

        List<Object> uploads = new ArrayList<>();
        // The stub runtime's upload callback records the TransportContext and count it receives;
        // instance is static, so it is set back to null after the case.
        TransportRuntime.instance = new TransportRuntime(null, null, null, (ctx, n) -> uploads.addAll(List.of(ctx, n)), null);
        CountDownLatch sent = new CountDownLatch(1);
        // Case 9 sends through the report queue's TransportImpl and counts down sent; the upload
        // keeps the backend name, raises the priority to HIGHEST and carries a count of 1.
        new DispatchRunnable(new ReportQueue(new TransportImpl<>(
                new TransportContext("cct", Priority.DEFAULT))), sent, 9).run();
        assertEquals(0, sent.getCount());
        TransportContext raised = (TransportContext) uploads.get(0);
        assertEquals(List.of("cct", Priority.HIGHEST, 1), List.of(raised.backendName, raised.priority, uploads.get(1)));
        TransportRuntime.instance = null;

        af af = new af();
        WeakReference<Object> ref = new WeakReference<>(af);
        au au = new au(); ay ay = new ay(); ck ck = new ck(); cl cl = new cl(); q_2 q = new q_2();
        new DispatchRunnable(af, ref, 10).run();
        new DispatchRunnable(au, 11L, 11).run();
        new DispatchRunnable(ay, "banner", 12).run();
        new DispatchRunnable(ck, cl, 13).run();
        new DispatchRunnable(q, "load", 14).run();
        // Each remaining case records one entry in Calls.made, made of the label as it stands
        // followed by the target and the argument, in run order.
        assertEquals(List.of(List.of("af$g.d", af, ref), List.of("au.c", au, 11L), List.of("bh.h", ay, "banner"),
                List.of("fx.b", ck, cl), List.of("q_2.i", q, "load")), Calls.made);
    }

    @Test
    public void taskAndMultiplexRunnableCases() throws Exception {
        assertThrows(NullPointerException.class,
                () -> new TaskRunnable(new InterceptingDatabase(), "SELECT 1", List.of(), 0).run());
        Exception drmError = new Exception("license");
        // Case 1 forwards the error to the g_2 listener, here heard::add.
        new TaskRunnable(new com.applovin.exoplayer2.d.g_2.a_2(), (com.applovin.exoplayer2.d.g_2) heard::add, drmError, 1).run();
        assertEquals(List.of(drmError), heard);

        List<Runnable> queued = new ArrayList<>();
        // Case 2 hands the command to the delegate executor instead of running it, so heard holds
        // only drmError until the queued task is run by hand.
        new TaskRunnable(new DelegatingScheduledExecutorService(queued::add), (Runnable) () -> heard.add("ran"),
                (DelegatingScheduledFuture.FutureCompleter) heard::add, 2).run();
        assertEquals(1, heard.size()); // handed over, not run here
        queued.get(0).run();
        assertEquals("ran", heard.get(1));

        an an = new an(); q_2 q = new q_2(); bk bk = new bk(); bl.b_2 listener = new bl.b_2();
        Handler handler = new Handler(Looper.getMainLooper());
        // Cases 3 and 4 only record calls, which are checked in Calls.made near the end of the
        // test.
        new TaskRunnable(an, q, context, 3).run();
        new TaskRunnable(bk, handler, listener, 4).run();

        View view = new View(context);
        view.setBackgroundColor(Color.RED);
        view.layout(0, 0, 8, 8);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        CountDownLatch drawn = new CountDownLatch(1);
        // Case 5 draws the laid-out view into the canvas and counts down drawn; the red background
        // must reach pixel (4, 4) of the 8 by 8 bitmap.
        new TaskRunnable(view, new Canvas(bitmap), drawn, 5).run();
        assertEquals(0, drawn.getCount());
        assertEquals(Color.RED, bitmap.getPixel(4, 4));

        assertThrows(NullPointerException.class, () -> new MultiplexRunnable(new InterceptingDatabase(), "q", 0).run());
        heard.clear();
        Exception sinkError = new Exception("sink");
        o_2 size = new o_2();
        // Cases 1 and 2 reach the other callback of each listener: the audio b gets the Exception
        // and the video b gets the size.
        new MultiplexRunnable(audio(), sinkError, 1).run();
        new MultiplexRunnable(video(), size, 2).run();
        assertEquals(List.of(sinkError, size), heard);

        FacebookSdk.applicationContext = context;
        Bundle params = new Bundle();
        params.putString("query", "ornament");
        // The two-argument form logs a named event with its params.
        new MultiplexRunnable("fb_mobile_search", params).run();
        // A single-thread executor runs tasks in submission order, so once this empty task
        // completes, the earlier add has finished.
        AppEventQueue.singleThreadExecutor.submit(() -> { }).get(2, TimeUnit.SECONDS); // the queue adds on its own thread
        // The logged event lands in the session state keyed by an AccessTokenAppIdPair built from
        // null.
        assertEquals(List.of(new AppEvent("fb_mobile_search", params)), AppEventQueue.appEventCollection.getSessionEventsState(new AccessTokenAppIdPair(null)).events);
        cancelPendingFlush();

        Job job = Robolectric.setupService(Job.class);
        // Case 4 finishes the job and does not ask for a reschedule.
        new MultiplexRunnable(job, null, 4).run();
        assertTrue(shadowOf(job).getIsJobFinished() && !shadowOf(job).getIsRescheduleNeeded());

        // Case 5 runs the command, so "command" follows sinkError and size in heard.
        new MultiplexRunnable((Runnable) () -> heard.add("command"), (DelegatingScheduledFuture.FutureCompleter) heard::add, 5).run();
        assertEquals("command", heard.get(2));

        af af = new af(); av av = new av(); fm fm = new fm();
        Map<String, String> values = Map.of("k", "v");
        new MultiplexRunnable(context, af, 6).run();
        new MultiplexRunnable(av, values, 7).run();
        new MultiplexRunnable("x", fm, 8).run();
        // Calls.made still holds TaskRunnable cases 3 and 4 ahead of MultiplexRunnable cases 6 to
        // 8, since nothing cleared it in between.
        assertEquals(List.of(List.of("an.b0", an, q, context), List.of("bl.b_2.b", bk, handler, listener),
                List.of("af.q", context, af), List.of("av.n", av, values), List.of("fm.b", "x", fm)), Calls.made);

        FacebookSdk.applicationContext = null; // the SDK is not initialised: the logger is shut off (kept last)
        // With no application context, the logging fails inside the SDK and CrashShieldHandler
        // marks CodelessLoggingEventListener as crashing, while run() itself returns normally.
        new MultiplexRunnable("fb_mobile_search", new Bundle()).run();
        assertTrue(CrashShieldHandler.isObjectCrashing(CodelessLoggingEventListener.class));
    }

    /** The branches the cases rest on: unmet constraints, flush rules, failed sends and commands. */
    @Test
    public void faultPaths() throws Exception {
        ConstraintTrackingWorker unmet = new ConstraintTrackingWorker(context, new WorkerParameters(null));
        unmet.areConstraintsUnmet = true;
        // With unmet constraints, case 1 completes the worker's future with Retry even though the
        // future passed in is never completed.
        new DispatchRunnable(unmet, new CallbackFuture<>(), 1).run();
        assertTrue(unmet.future.get(1, TimeUnit.SECONDS) instanceof ListenableWorker.Result.Retry);

        AccessTokenAppIdPair app = new AccessTokenAppIdPair("app-faults");
        int threshold = AppEventQueue.NUM_LOG_EVENTS_TO_TRY_TO_FLUSH_AFTER;
        try {
            // A threshold of 0 lets any queued event start a count-based flush; both this value
            // and the flush behaviour are static, so the finally block restores them.
            AppEventQueue.NUM_LOG_EVENTS_TO_TRY_TO_FLUSH_AFTER = 0;
            AppEventsLoggerImpl.Companion.flushBehaviorField = AppEventsLogger.FlushBehavior.EXPLICIT_ONLY; // never by count: a timed flush instead
            new DispatchRunnable(app, new AppEvent("a", null), 5).run();
            // Under EXPLICIT_ONLY no flush happens, yet a timed one is still scheduled.
            assertTrue(AppEventQueue.flushes.isEmpty());
            assertNotNull(AppEventQueue.scheduledFuture);
            AppEventsLoggerImpl.Companion.flushBehaviorField = AppEventsLogger.FlushBehavior.AUTO;
            new DispatchRunnable(app, new AppEvent("b", null), 5).run();
            // Under AUTO the same case flushes at once, with reason EVENT_THRESHOLD.
            assertEquals(List.of(FlushReason.EVENT_THRESHOLD), AppEventQueue.flushes);
        } finally {
            AppEventQueue.NUM_LOG_EVENTS_TO_TRY_TO_FLUSH_AFTER = threshold;
            AppEventsLoggerImpl.Companion.flushBehaviorField = AppEventsLogger.FlushBehavior.AUTO;
            cancelPendingFlush();
        }

        // The upload now throws SQLException, yet case 9 still counts down released, so a failed
        // send still releases the latch.
        TransportRuntime.instance = new TransportRuntime(null, null, null, (ctx, n) -> { throw new SQLException("locked"); }, null);
        ReportQueue impl = new ReportQueue(new TransportImpl<>(new TransportContext("cct", Priority.DEFAULT)));
        CountDownLatch released = new CountDownLatch(1);
        new DispatchRunnable(impl, released, 9).run();
        assertEquals(0, released.getCount());
        CountDownLatch held = new CountDownLatch(1);
        ReportQueue other = new ReportQueue(new Transport<>() { });
        // A ReportQueue over a Transport that is not a TransportImpl makes case 9 throw
        // IllegalArgumentException before it touches the latch.
        assertThrows(IllegalArgumentException.class, () -> new DispatchRunnable(other, held, 9).run());
        assertEquals(1, held.getCount());
        TransportRuntime.instance = null;

        List<Throwable> failures = new ArrayList<>();
        IllegalStateException boom = new IllegalStateException("boom");
        // A throwing command is caught and its exception handed to the completer rather than
        // thrown out of run().
        new MultiplexRunnable((Runnable) () -> { throw boom; }, (DelegatingScheduledFuture.FutureCompleter) failures::add, 5).run();
        assertEquals(List.of(boom), failures);
    }
}
