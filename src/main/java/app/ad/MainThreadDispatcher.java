/*
 * Forwards four kinds of event callbacks to a delegate listener, posting each one as a Runnable to
 * an executor so the delegate runs on a thread fixed when the dispatcher is built, not on the
 * caller's thread. The constructor picks that executor from the constructing thread. NO_OP
 * overrides every callback to do nothing.
 */
package app.ad;

import android.os.Handler;
import android.os.Looper;

import callbacks.ForwardingListener;

public class MainThreadDispatcher implements DispatchListener {

    public final DispatchListener delegate;
    public final TaskExecutor executor;

    /**
     * Needed because the no-argument constructor leaves delegate and executor null, so the
     * inherited callbacks would throw NullPointerException.
     */
    public static final MainThreadDispatcher NO_OP = new MainThreadDispatcher() {
        @Override
        public final void onKeyValueEvent(String key, String value, EventPayload payload) {
        }

        @Override
        public final void onPayloadEvent(String name, EventPayload payload) {
        }

        @Override
        public final void onEventStart(String name) {
        }

        @Override
        public final void onEventEnd(String name) {
        }
    };

    public MainThreadDispatcher() {
        this.delegate = null;
        this.executor = null;
    }

    @Override
    public void onKeyValueEvent(final String key, final String value, final EventPayload payload) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                MainThreadDispatcher.this.delegate.onKeyValueEvent(key, value, payload);
            }
        });
    }

    @Override
    public void onPayloadEvent(final String name, final EventPayload payload) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                MainThreadDispatcher.this.delegate.onPayloadEvent(name, payload);
            }
        });
    }

    @Override
    public void onEventStart(final String name) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                MainThreadDispatcher.this.delegate.onEventStart(name);
            }
        });
    }

    @Override
    public void onEventEnd(final String name) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                MainThreadDispatcher.this.delegate.onEventEnd(name);
            }
        });
    }

    public MainThreadDispatcher(ForwardingListener listener) {
        this.delegate = listener;
        Looper myLooper = Looper.myLooper();
        // A thread with a looper keeps events on that looper, reusing the shared main handler for
        // the main thread. A looperless thread that matches WorkerThreads' thread uses its
        // executor, and any other thread falls back to the main handler.
        Handler handler = myLooper != null ? myLooper == Looper.getMainLooper() ? MainHandler.get() : new Handler(myLooper) : null;
        if (handler != null) {
            this.executor = new HandlerExecutor(handler);
            handler.getLooper();
        } else if (Thread.currentThread() == WorkerThreads.threadSupplier.get()) {
            this.executor = WorkerThreads.executor;
        } else {
            this.executor = new HandlerExecutor(MainHandler.get());
        }
    }
}
