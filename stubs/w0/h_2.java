// Stand-in for a Kotlin-compiled library resource holder: its lock, open flag, part to stop and closeable
package w0;

import java.io.Closeable;

public final class h_2 {
    public final Object lock = new Object();
    public boolean open;
    public Stoppable part;
    public Closeable closeable;

    public interface Stoppable {
        void stop();
    }
}
