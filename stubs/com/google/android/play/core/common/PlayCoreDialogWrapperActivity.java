// Stand-in for Play Core's PlayCoreDialogWrapperActivity, the activity the review flow starts with the
// Play Store's confirmation intent (the review dialog itself is the Play Store's).
package com.google.android.play.core.common;

import android.app.Activity;

public class PlayCoreDialogWrapperActivity extends Activity {
}
