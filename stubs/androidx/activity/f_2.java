// Stand-in for an R8-outlined helper (renamed); its body is not known, and its callers use no result
package androidx.activity;

public final class f_2 {
    public static void h(Object value) {
    }
}
