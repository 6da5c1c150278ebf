// Stand-in for Facebook's MetadataViewObserver (renamed): the views it watches
package suggestions;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class EditTextObserver {
    public final List<View> watched = new ArrayList<>();

    public void watchEditText(View view) {
        watched.add(view);
    }
}
