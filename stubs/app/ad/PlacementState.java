// Stand-in for the SDK's per-request placement state
package app.ad;

public final class PlacementState {
    public final AvailabilityCheck.AvailabilityListener listener;
    public final Object extra;

    public PlacementState(AvailabilityCheck.AvailabilityListener listener, Object extra) {
        this.listener = listener;
        this.extra = extra;
    }
}
