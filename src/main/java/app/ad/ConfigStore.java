/*
 * Keeps an ordered list of key/value layers and answers typed lookups by scanning them from first
 * to last, returning the first value that parses and a default when none does. Each lookup reads a
 * layer's map afresh, and setChanged both flags the store and notifies its observers.
 */
package app.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class ConfigStore extends Observable {
    public final ArrayList<Layer> layers;

    {
        layers = new ArrayList<>();
    }

    /**
     * Numbers are truncated by longValue and strings are parsed as decimal. A bad string throws
     * NumberFormatException, and null or any other type throws IllegalArgumentException;
     * getRetryBackoff catches both.
     */
    public static long toLong(Object o) {
        if(o instanceof Number) {
            return ((Number)o).longValue();
        } else if(o instanceof String) {
            return Long.parseLong((String)o);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public final Layer addLayer() {
        Layer l = new Layer();
        layers.add(l);
        return l;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        for(Layer layer: layers) {
            Map<String, Object> values = layer.values;
            Object v = values != null ? values.get(key) : null;
            // A value that is neither a Boolean nor exactly "true" or "false" is skipped, not
            // rejected. With layers holding "yes" and then false, the result is false.
            if(v != null) {
                if(v instanceof Boolean) {
                    return (boolean)v;
                } else if(v instanceof String) {
                    String s = (String) v;
                    if("true".equals(s)) {
                        return true;
                    } else if("false".equals(s)) {
                        return false;
                    }
                }
            }
        }

        return defaultValue;
    }

    public final RetryBackoff getRetryBackoff() {
        for(Layer layer : layers) {
            Map<String, Object> values = layer.values;
            Object v = values != null ? values.get("placement_request_content_retry_backoff") : null;
            // A list shorter than four throws IndexOutOfBoundsException, which the catch below
            // absorbs; elements past the fourth are ignored.
            if(v instanceof List) {
                List l = (List)v;
                try {
                    long first = toLong(l.get(0));
                    long second = toLong(l.get(1));
                    long third = toLong(l.get(2));
                    Object last = l.get(3);
                    double fourth;
                    if(last instanceof Number) {
                        fourth = ((Number) last).doubleValue();
                    } else if(last instanceof String) {
                        fourth = Double.parseDouble((String) last);
                    } else {
                        throw new IllegalArgumentException();
                    }
                    return new RetryBackoff(first, second, third, fourth);
                } catch (RuntimeException filtered) {
                    // malformed entry, fall through to the next layer
                }
            }
        }

        return RetryBackoff.DEFAULT;
    }

    @Override
    public final void setChanged() {
        // notifyObservers only fires while the changed flag is set, and it clears the flag
        // afterwards.
        super.setChanged();
        notifyObservers();
    }

    public final class Layer {
        /**
         * Volatile, so a map assigned on one thread is seen by lookups on others; a null map makes
         * the layer count as empty.
         */
        public volatile Map<String, Object> values;
    }
}
