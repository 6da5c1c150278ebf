// Stand-in for the Tapjoy SDK's placement listener (only its type is used)
package sdk;

public interface PlacementListener {
}
