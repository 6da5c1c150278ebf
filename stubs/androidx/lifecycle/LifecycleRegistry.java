// Stand-in for androidx.lifecycle's LifecycleRegistry: a(observer) adds an observer, and each event
// handed to handle() calls the observer methods annotated with that event.
package androidx.lifecycle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends h_2 {
    private final List<k_2> observers = new ArrayList<>();

    public void a(k_2 observer) {
        observers.add(observer);
    }

    public void handle(h_2.b_2 event) {
        for (k_2 observer : new ArrayList<>(observers)) {
            for (Method method : observer.getClass().getMethods()) {
                s_2 on = method.getAnnotation(s_2.class);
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
