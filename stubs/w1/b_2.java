// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (renamed); the app's listener overrides nothing.
package w1;

public interface b_2
{
}
