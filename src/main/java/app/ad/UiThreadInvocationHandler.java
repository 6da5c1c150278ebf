/*
 * Routes proxied calls to the target on its owning thread. A call from the stored thread runs at
 * once and returns the target's result. From any other thread only void methods are accepted: the
 * call is wrapped in a task and queued, and null returns before it runs. Queues are tried in
 * order: the stored looper, the GL surface view when the stored thread is the one GlState records,
 * then the main looper.
 */
package app.ad;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class UiThreadInvocationHandler implements InvocationHandler {
    public final Object target;
    public final Thread thread;
    public final Looper looper;

    public UiThreadInvocationHandler(Object target, Thread thread, Looper looper) {
        this.target = target;
        this.thread = thread;
        this.looper = looper;
    }

    @Override
    public final Object invoke(Object proxy, final Method method, final Object[] args) throws IllegalAccessException, InvocationTargetException {
        Thread current = Thread.currentThread();
        Object target = this.target;
        Thread thread = this.thread;
        if (thread == current) {
            return method.invoke(target, args);
        }
        // A queued task cannot hand back a result, so non-void methods fail here instead.
        if (!method.getReturnType().equals(void.class)) {
            throw new UnsupportedOperationException("method not return void: " + method.getName());
        }
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                try {
                    method.invoke(UiThreadInvocationHandler.this.target, args);
                } catch (IllegalArgumentException e) {
                    Exceptions.rethrow(e);
                    throw null;
                } catch (IllegalAccessException e) {
                    Exceptions.rethrow(e);
                    throw null;
                } catch (InvocationTargetException e) {
                    Exceptions.rethrow(e);
                    throw null;
                }
            }
        };
        // Try the owner's looper first, then the GL thread, then the main looper.
        Looper looper = this.looper;
        // Handler.post returns false when the looper is quitting, which moves on to the next
        // queue.
        if (looper != null && new Handler(looper).post(task)) {
            return null;
        }
        if (thread == GlState.thread.get()) {
            GLSurfaceView view = GlState.surfaceView.get();
            boolean queued;
            if (view != null) {
                view.queueEvent(task);
                queued = true;
            } else {
                // With no surface view held, the task falls through to the main looper.
                queued = false;
            }
            if (queued) {
                return null;
            }
        }
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null && new Handler(mainLooper).post(task)) {
            return null;
        }
        // No queue accepted the task, so the call runs on the calling thread.
        return method.invoke(target, args);
    }
}
