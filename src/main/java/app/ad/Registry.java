/*
 * Puts a value into the cache slot for a URL key. The cache lock covers only the lookup, and the
 * slot's own lock covers the write.
 */
package app.ad;

import java.net.URL;

public final class Registry {

    public final SdkBase cache;

    public Registry(SlotCache cache) {
        this.cache = cache;
    }

    public final void put(Object key, Object value) {
        Slot slot;
        synchronized(cache) {
            slot = cache.slotFor((URL) key, true);
        }

        synchronized(slot) {
            slot.value = value;
        }
    }
}
