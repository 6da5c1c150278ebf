// Stand-in for Crashlytics' CrashlyticsReport (a type argument only here)
package com.google.firebase.crashlytics.internal.model;

public final class CrashlyticsReport {
}
