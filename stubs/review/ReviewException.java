// Stand-in for Play Core's ReviewException (renamed).
package review;

public class ReviewException extends Exception {
    public ReviewException() {
        super("Play Store app is either not installed or not the official version");
    }
}
