// Stand-in for WorkManager's Configuration (the app only passes a default one)
package androidx.work;

public final class Configuration {
    /**
     * Keeps nothing from the builder, unlike WorkManager, whose Configuration takes its settings
     * from it.
     */
    public Configuration(Builder builder) {
    }

    public static final class Builder {
    }
}
