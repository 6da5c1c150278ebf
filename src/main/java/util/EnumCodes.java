/*
 * ordinal(3) returns 2; a code of 0 throws NullPointerException, as unboxing null would.
 */
package util;

/**
 * Enum-unboxing helper: the codes passed in are ordinals + 1, with 0 standing for null.
 */
public final class EnumCodes {
    public static int ordinal(int code) {
        if (code == 0) throw new NullPointerException();
        return code - 1;
    }
}
