// Stand-in for Facebook app events' AppEvent (renamed)
package com.facebook.appevents;

import android.os.Bundle;

public record d_2(String name, Bundle params) {
}
