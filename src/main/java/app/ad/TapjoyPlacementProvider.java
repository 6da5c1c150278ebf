/*
 * Installs one instance of this class as the shared AvailabilityCheck when the class loads, under
 * a lock on AvailabilityCheck. Availability is reported as whether the factory's placement has
 * been set. The nested factory builds placement state around an availability listener and creates
 * TJPlacement objects from a disabled config bound to TapjoySdk.context.
 */
package app.ad;

import android.content.Context;

import sdk.PlacementListener;
import sdk.PlacementManager;
import sdk.TapjoyConfig;
import sdk.TapjoySdk;

import com.tapjoy.TJPlacement;

import java.util.Objects;
import java.util.Observer;

public final class TapjoyPlacementProvider extends AvailabilityCheck {
  public static final int VERSION = 0;
  static {
    TapjoyPlacementProvider provider = new TapjoyPlacementProvider();
    // Registers this provider as the shared instance
    synchronized (AvailabilityCheck.class) {
      AvailabilityCheck.instance = provider;
    }
  }

  public final PlacementFactory factory = new PlacementFactory();

  @Override
  public boolean isAvailable() {
    // False until the base factory's placement field is assigned.
    return factory.placement != null;
  }

  public static final class PlacementFactory extends PlacementFactoryBase {
    @Override
    public String getName(Object state) {
      AvailabilityCheck.AvailabilityListener listener = (AvailabilityCheck.AvailabilityListener) state;
      // Always returns null. The cast still throws ClassCastException if state is not an
      // AvailabilityListener.
      return null;
    }

    @Override
    public boolean isEnabled() {
      return true;
    }

    @Override
    public boolean addObserver(Observer o) {
      // Logging is switched on only when the SDK is already initialized, before the observer is
      // registered by the superclass.
      if (TapjoySdk.isInitialized())
        PlacementManager.setLoggingEnabled(true);
      return super.addObserver(o);
    }

    @Override
    public PlacementState createState(Object state) {
      AvailabilityCheck.AvailabilityListener listener = (AvailabilityCheck.AvailabilityListener) state;
      // A null state fails here with a NullPointerException.
      return new PlacementState(Objects.requireNonNull(listener), null);
    }

    @Override
    public TJPlacement createPlacement(Context context, PlacementListener listener, Object state) {
      AvailabilityCheck.AvailabilityListener availabilityListener = (AvailabilityCheck.AvailabilityListener) state;
      // The placement is bound to TapjoySdk.context, not to the context argument.
      Context appContext = TapjoySdk.context;
      TapjoyConfig config = PlacementManager.createConfig(null, null, null, false, false);
      config.enabled = false;
      config.data.source = "sdk";
      config.context = appContext;
      return new TJPlacement(config, listener);
    }
  }
}
