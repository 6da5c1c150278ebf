/*
 * A three-slot version of the same tagged-runnable pattern, used where a callback needs a third
 * input. Case 2 is the first step of a delegated command: it wraps the command and its completer
 * in a type 5 MultiplexRunnable and passes it to the delegate executor, which runs the command and
 * reports any Exception to the completer. The default case, reached by any type above 5, looks up
 * a part by the id in its JSON and binds it to an action before running it.
 */
package app.task;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import com.inmobi.media.an;
import com.inmobi.media.bk;
import com.inmobi.media.bl;
import com.inmobi.media.ku;
import com.drareza.ornmntl.bgparts.BgPart;

import com.google.firebase.concurrent.DelegatingScheduledExecutorService;
import com.google.firebase.concurrent.DelegatingScheduledFuture;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several unrelated tasks picked by type. arg1 to arg3 are cast per case.
 */
public final class TaskRunnable implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int type;

    public TaskRunnable(Object arg1, Object arg2, Object arg3, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                InterceptingDatabase database = (InterceptingDatabase) this.arg1;
                String sql = (String) this.arg2;
                List<Object> inputArguments = (List) this.arg3;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(sql, "$sql");
                Intrinsics.checkNotNullParameter(inputArguments, "$inputArguments");
                throw null;
            case 1:
                com.applovin.exoplayer2.d.g_2.a_2.a((com.applovin.exoplayer2.d.g_2.a_2) this.arg1,
                        (com.applovin.exoplayer2.d.g_2) this.arg2, (Exception) this.arg3);
                return;
            case 2:
                DelegatingScheduledExecutorService scheduler = (DelegatingScheduledExecutorService) this.arg1;
                Runnable command = (Runnable) this.arg2;
                DelegatingScheduledFuture.Completer listener = (DelegatingScheduledFuture.Completer) this.arg3;
                // Only hands the work off: run() returns right after execute, and the command runs
                // whenever the delegate executor gets to it.
                scheduler.delegate.execute(new MultiplexRunnable(command, listener, 5));
                return;
            case 3:
                an.b0((an) this.arg1, (com.inmobi.media.q_2) this.arg2, (Context) this.arg3);
                return;
            case 4:
                bk source = (bk) this.arg1;
                Handler handler = (Handler) this.arg2;
                bl.b_2 listener2 = (bl.b_2) this.arg3;
                bl.b_2.b(source, handler, listener2);
                return;
            case 5:
                ku.b((View) this.arg1, (Canvas) this.arg2, (CountDownLatch) this.arg3);
                return;
            default:
                JSONObject json = (JSONObject) this.arg1;
                SparseArray partsById = (SparseArray) this.arg2;
                // arg3 must be both a PartAction and a FieldBinding, since it is run as the one
                // and bound as the other.
                Runnable action = (zalnero.PartAction) this.arg3;
                try {
                    // getInt throws JSONException when "instance" is missing or cannot be read as
                    // an int, and then nothing is bound or run; an id with no entry in partsById
                    // gives null, which is bound and run like a real part.
                    BgPart bgPart = (BgPart) partsById.get(json.getInt("instance"));
                    ((zalnero.FieldBinding) action).target = bgPart;
                    action.run();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
