// Stand-in for the SDK's third copy of Wire's Internal.equals (same as ProtoUtil)
package app.ad;

public final class Equality extends ProtoUtil {
    public static boolean areEqual(Object a, Object b) {
        return equals(a, b);
    }
}
