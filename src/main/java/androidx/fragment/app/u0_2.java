package androidx.fragment.app;

/**
 * Enum-unboxing helper: the codes passed in are ordinals + 1, with 0 standing for null.
 */
public final class u0_2 {
    public static int b(int code) {
        if (code == 0) throw new NullPointerException();
        return code - 1;
    }
}
