// Stand-in for the UMP consent library's ConsentRequestParameters
package com.google.android.ump;

public final class ConsentRequestParameters {
    public ConsentRequestParameters(Builder builder) {}

    /**
     * Has no setters or build method here, unlike UMP's Builder.
     */
    public static final class Builder {
    }
}
