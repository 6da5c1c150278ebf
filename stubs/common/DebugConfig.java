// Stand-in for the SDK's debug switch
package common;

public final class DebugConfig {
    public static volatile boolean enabled;
}
