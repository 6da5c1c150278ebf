// Stand-in for the SDK's second copy of Wire's Internal helpers (same as ProtoUtil)
package app.ad;

public final class Internal extends ProtoUtil {
    public static RepeatedList newMutableList() {
        return new RepeatedList();
    }
}
