/*
 * Abstract availability test reached through a static instance field, with an empty listener type.
 */
package app.ad;

public abstract class AvailabilityCheck {

    public static AvailabilityCheck instance;

    public abstract boolean isAvailable();


    public static final class AvailabilityListener {
    }
}
