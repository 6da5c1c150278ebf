/*
 * Pairs a fixed key with a mutable value, which stays null until set.
 */
package app.ad;

import java.net.URL;

public final class Slot<K, V> {

    public final K key;
    public V value = null;

    public Slot(URL key) {
        this.key = (K) key;
    }
}
