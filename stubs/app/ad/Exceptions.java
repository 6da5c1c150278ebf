// Stand-in for the SDK's rethrow helper: unchecked throwables as they are, an invocation's cause unwrapped, the rest wrapped
package app.ad;

import java.lang.reflect.InvocationTargetException;

public final class Exceptions {
    public static RuntimeException rethrow(Throwable thrown) {
        if (thrown instanceof InvocationTargetException) thrown = thrown.getCause();
        if (thrown instanceof RuntimeException) throw (RuntimeException) thrown;
        if (thrown instanceof Error) throw (Error) thrown;
        throw new RuntimeException(thrown);
    }
}
