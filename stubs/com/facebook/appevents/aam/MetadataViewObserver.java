// Stand-in for Facebook's MetadataViewObserver: the views it watches
package com.facebook.appevents.aam;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class MetadataViewObserver {
    public final List<View> watched = new ArrayList<>();

    public void processEditText(View view) {
        watched.add(view);
    }
}
