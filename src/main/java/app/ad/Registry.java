package app.ad;

import java.net.URL;

public final class Registry {

    public final androidx.work.i_2 reg;

    public Registry(SlotCache reg) {
        this.reg = reg;
    }

    public final void put(Object key, Object value) {
        Slot s;
        // The slot is looked up under the registry lock, but the value is written under the slot's
        // own lock, so writes to different slots do not contend.
        synchronized(reg) {
            s = reg.c((URL) key, true);
        }

        synchronized(s) {
            s.value = value;
        }
    }
}
