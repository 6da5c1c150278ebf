// Stand-in for a Kotlin-compiled library resource holder (renamed): its lock, open flag, part to stop and closeable
package w0;

import java.io.Closeable;

public final class h_2 {
    public final Object l = new Object();
    public boolean g;
    public Stoppable i;
    public Closeable h;

    public interface Stoppable {
        void d();
    }
}
