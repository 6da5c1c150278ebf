// Stand-in for the SDK's placement factory base: request() creates and holds a placement and tells the observers
package app.ad;

import android.content.Context;

import com.tapjoy.TJPlacement;

import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.PlacementListener;

public abstract class PlacementFactoryBase {
    public volatile TJPlacement placement;
    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();

    public abstract String getName(Object state);

    public abstract boolean isEnabled();

    public abstract PlacementState createState(Object state);

    public abstract TJPlacement createPlacement(Context context, PlacementListener listener, Object state);

    public boolean addObserver(Observer observer) {
        return observers.add(observer);
    }

    public final TJPlacement request(Context context, PlacementListener listener, Object state) {
        if (!isEnabled()) return null;
        TJPlacement created = createPlacement(context, listener, state);
        placement = created;
        for (Observer observer : observers) observer.update(null, created);
        return created;
    }
}
