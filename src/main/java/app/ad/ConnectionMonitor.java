package app.ad;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs a retry loop on its own thread. The loop ends when connect() returns false or an attempt
 * reports success. State and the target handoff are guarded by lock.
 */
public abstract class ConnectionMonitor {

    public final ReentrantLock lock = new ReentrantLock();
    public final Condition stateChanged = lock.newCondition();

    /**
     * Volatile so that reads outside the lock see the latest value. Writes go through setState
     * under the lock.
     */
    public volatile int state = 1;


    public final LinkedList<common.ResultCallback> listeners = new LinkedList<>();
    /**
     * Milliseconds to wait before the next attempt. A connectivity change resets it to 1000.
     */
    public long retryDelay = 1000;
    public ConnectionLoop loop;
    public Target currentTarget;
    /**
     * At the start of each attempt, under the lock, a set pendingTarget replaces currentTarget.
     */
    public Target pendingTarget;



    /**
     * Target to connect to
     */
    public final class Target {
        public final Context context;
        public final String name;
        public final Hashtable<String, ?> config;

        public Target(Context context, String name, Hashtable config) {

            // The target holds the application context, so a short-lived context is not kept alive
            // by the loop thread. If getApplicationContext() returns null, the passed context is
            // used instead.
            Context appContext = context;
            if (context != null && !(context instanceof Application)) {
                appContext = context.getApplicationContext();
            }
            this.context = appContext != null ? appContext : context;

            this.name = name;
            this.config = config;
        }

    }

    /**
     * Definition of valid states.
     */
    public static final class State {

        /**
         * Initial state, restored when the connection loop ends.
         */
        public static final int INITIALIZING = 1;

        /**
         * Connection loop running.
         */
        public static final int WAITING = 3;

        /**
         * Waiting before the next attempt.
         */
        public static final int BACKOFF = 4;

        /**
         * An attempt succeeded.
         */
        public static final int SENT = 5;

        private State() {
        }

    }

    /**
     * Attempts a connection. Returning false ends the connection loop.
     *
     * @param context the application context
     * @param name the target name
     * @param cfg the target config
     * @param callback a callback listener for results of connection attempt
     */
    public abstract boolean connect(Context context, String name, Hashtable cfg, SendCallback callback);

    public final class ConnectionLoop implements Runnable {

        public Context context;
        public boolean connected;

        // Wakes the backoff wait when connectivity changes.
        public final BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                lock.lock();
                try {
                    // A connectivity change restarts backoff at 1 s and wakes the loop if it is
                    // waiting.
                    retryDelay = 1000;
                    stateChanged.signal();
                } finally {
                    lock.unlock();
                }
            }

        };

        @Override
        public final void run() {

            setState(State.WAITING);

            Target target;

            lock.lock();
            try {
                if ((target = pendingTarget) != null) {
                    currentTarget = target;
                    pendingTarget = null;
                }
                target = currentTarget;
            } finally {
                lock.unlock();
            }

            // Requires currentTarget or pendingTarget to be set before the loop starts; otherwise
            // this throws.
            context = target.context;

            IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            // The receiver stays registered for the whole loop and is removed in the finally block
            // below.
            context.registerReceiver(receiver, connectivityFilter);

            try {
                while (true) {

                    // Each attempt gets a fresh latch and observer. The observer removes itself on
                    // its first update, so it fires only once.
                    final CountDownLatch latch = new CountDownLatch(1);
                    Observer connectivityListener = new Observer() {
                        @Override
                        public final void update(Observable o, Object arg) {

                            ConnectionStatus.observable.deleteObserver(this);
                            connected = Boolean.TRUE.equals(arg);
                            latch.countDown();
                        }
                    };
                    // The observer is registered before connect() so that a status published
                    // during connect() is not missed.
                    ConnectionStatus.observable.addObserver(connectivityListener);

                    lock.lock();
                    try {
                        if ((target = pendingTarget) != null) {
                            currentTarget = target;
                            pendingTarget = null;
                        }
                        target = currentTarget;
                    } finally {
                        lock.unlock();
                    }

                    if (!connect(target.context, target.name, target.config, null)) {
                        // No update will come for this attempt, so its observer is removed here.
                        ConnectionStatus.observable.deleteObserver(connectivityListener);
                        notifyListeners(false);
                        break;
                    }

                    // wait for this connection attempt
                    try {
                        // An interrupt ends the wait early, and `connected` keeps whatever value
                        // it already had.
                        latch.await();
                    } catch (InterruptedException ignored) {
                    }

                    if (connected) {
                        // this connection attempt succeeded: stop the loop
                        setState(State.SENT);
                        notifyListeners(true);
                        break;
                    } else {
                        // otherwise, notify listeners on this thread before waiting to retry
                        notifyListeners(false);

                        // if not connected, back off exponentially and wait for a network change.
                        // retryDelay is read and written under the lock, so a connectivity change
                        // that resets it meanwhile is not overwritten.
                        lock.lock();
                        try {
                            long delay = Math.max(retryDelay, 1000);
                            // back off exponentially, with a maximum of 1 hour
                            retryDelay = Math.min(delay << 2, 3600000L);
                            // Example with retryDelay starting at 1000: waits of 1 s, 4 s, 16 s, 64 s,
                            // 256 s and 1024 s, then capped at 3600 s. Each wait is at least 1000 ms.
                            setState(State.BACKOFF);
                            // Returns true when signalled before the timeout. setState takes the
                            // same lock again, which a ReentrantLock allows.
                            if (stateChanged.await(delay, TimeUnit.MILLISECONDS)) {
                                // woken by a connectivity change: reset the delay
                                retryDelay = 1000;
                            }
                        } catch (InterruptedException e) {
                        } finally {
                            // State returns to WAITING whether the wait timed out, was signalled
                            // or was interrupted.
                            setState(State.WAITING);
                            lock.unlock();
                        }
                    }
                }
            } finally {
                unregister();
                onLoopExit();
            }
        }

        public final void unregister() {
            context.unregisterReceiver(receiver);
        }

        public final void onLoopExit() {
            // `loop` is cleared only if it still points here, so a newer loop started meanwhile is
            // kept.
            if (loop == this) {
                loop = null;
            }
            // Only WAITING reverts to INITIALIZING; SENT remains after a success.
            if (state == State.WAITING) {
                setState(State.INITIALIZING);
            }
        }

    }

    public final void setState(int newState) {
        lock.lock();
        try {
            state = newState;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Listeners are one-shot. They are copied and cleared under the lock, then called outside it,
     * so a callback can re-register without holding the lock. An empty list returns early, and
     * finally still unlocks.
     */
    public final void notifyListeners(boolean success) {
        lock.lock();
        LinkedList<common.ResultCallback> listeners = this.listeners;
        ArrayList<common.ResultCallback> toNotify;
        try {
            int size = listeners.size();
            if (size == 0) {
                return;
            } else {
                toNotify = new ArrayList<>(listeners);
                listeners.clear();
            }
        } finally {
            lock.unlock();
        }
        for (common.ResultCallback callback : toNotify) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }



}
