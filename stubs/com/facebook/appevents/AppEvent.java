// Stand-in for Facebook app events' AppEvent
package com.facebook.appevents;

import android.os.Bundle;

public record AppEvent(String name, Bundle params) {
}
