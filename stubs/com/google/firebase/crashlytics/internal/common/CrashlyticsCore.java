// Stand-in for Crashlytics' CrashlyticsCore: its crash handler executor and the settings it committed with
package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class CrashlyticsCore {
    public final Executor crashHandlerExecutor;
    public final List<SettingsProvider> commits = new CopyOnWriteArrayList<>();

    public CrashlyticsCore(Executor crashHandlerExecutor) {
        this.crashHandlerExecutor = crashHandlerExecutor;
    }
}
