// Stand-in for the SDK's URL slot cache behind Registry
package app.ad;

import java.net.URL;
import java.util.HashMap;

public final class SlotCache extends SdkBase {
    private final HashMap<String, Slot> slots = new HashMap<>();

    @Override
    public Slot slotFor(URL key, boolean create) {
        // Keyed by the URL text: URL.equals would resolve host names.
        Slot slot = slots.get(key.toString());
        if (slot == null && create) {
            slot = new Slot(key);
            slots.put(key.toString(), slot);
        }
        return slot;
    }
}
