// Stand-in for androidx.core's NotificationCompat.BigTextStyle (renamed).
package u;

public class n_2 {
    /** The big text. */
    public CharSequence b;
}
