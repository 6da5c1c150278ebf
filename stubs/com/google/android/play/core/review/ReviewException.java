// Stand-in for Play Core's ReviewException.
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    /**
     * Takes no error code here, unlike Play Core's ReviewException, which carries one for
     * getErrorCode.
     */
    public ReviewException() {
        super("Play Store app is either not installed or not the official version");
    }
}
