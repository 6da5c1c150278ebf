// Stand-in for androidx.core's NotificationCompat: its Builder turns the fields the caller sets into a platform
// Notification in build(); its BigTextStyle holds the big text.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
    public static class Builder {
        private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

        public final Context mContext;
        private final String mChannelId;
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public PendingIntent mContentIntent;
        public Bitmap mLargeIcon;
        public int mPriority;
        public int mVisibility;
        private BigTextStyle mStyle;
        /** Holds the small icon and the flags until build. */
        public final Notification mNotification = new Notification();

        public Builder(Context context, String channelId) {
            mContext = context;
            mChannelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
                return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
            }
            return text;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            if (autoCancel) {
                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            } else {
                mNotification.flags &= ~Notification.FLAG_AUTO_CANCEL;
            }
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            mStyle = style;
            return this;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            // Always uses the API 26 two-argument Notification.Builder, unlike androidx, which
            // chooses a builder by API level; only the fields listed here carry over.
            Notification.Builder builder = new Notification.Builder(mContext, mChannelId)
                    .setWhen(mNotification.when)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setLargeIcon(mLargeIcon)
                    .setPriority(mPriority)
                    .setVisibility(mVisibility)
                    .setAutoCancel((mNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
            if (mStyle != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(mStyle.mBigText));
            }
            return builder.build();
        }
    }

    public static class BigTextStyle {
        public CharSequence mBigText;
    }
}
