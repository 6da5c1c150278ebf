/*
 * Dialog using the platform dialog theme with no title bar and a transparent window background.
 * The feature request runs in the constructor because Android requires it before content is set.
 * cancel and show only delegate to Dialog.
 */
package app.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public final class TransparentDialog extends Dialog {

    public TransparentDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public final void cancel() {
        super.cancel();
    }

    @Override
    public final void show() {
        super.show();
    }
}
