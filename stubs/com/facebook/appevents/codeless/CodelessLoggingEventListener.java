// Stand-in for Facebook codeless' CodelessLoggingEventListener
package com.facebook.appevents.codeless;

public final class CodelessLoggingEventListener {
    private CodelessLoggingEventListener() {
    }
}
