// Stand-in for the UMP consent library's ConsentRequestParameters (renamed package)
package consent;

public final class ConsentRequestParameters {
    public ConsentRequestParameters(Builder builder) {}

    public static final class Builder {
    }
}
