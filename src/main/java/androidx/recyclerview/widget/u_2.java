package androidx.recyclerview.widget;

/**
 * Outlined string concatenation.
 */
public final class u_2 {
    private u_2() {
    }

    public static String d(String a, String b) {
        return a + b;
    }
}
