// Stand-in for the SDK's placement content retry policy (the three delays' meaning is not in the tree)
package app.ad;

public final class RetryBackoff {
    public static final RetryBackoff DEFAULT = new RetryBackoff(1000, 60000, 300000, 2.0);

    public final long first;
    public final long second;
    public final long third;
    public final double factor;

    public RetryBackoff(long first, long second, long third, double factor) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.factor = factor;
    }
}
