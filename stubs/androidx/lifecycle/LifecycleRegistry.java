// Stand-in for androidx.lifecycle's LifecycleRegistry: addObserver adds an observer, and each event
// handed to handleLifecycleEvent calls the observer methods annotated with that event.
package androidx.lifecycle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    private final List<LifecycleObserver> observers = new ArrayList<>();

    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    /**
     * Keeps no state, so a repeated event fires again; androidx tracks state and skips events that
     * change nothing.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            for (Method method : observer.getClass().getMethods()) {
                OnLifecycleEvent on = method.getAnnotation(OnLifecycleEvent.class);
                if (on != null && on.value() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(observer);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
