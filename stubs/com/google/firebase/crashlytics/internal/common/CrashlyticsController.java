// Stand-in for Crashlytics' CrashlyticsController: its background executor and the settings it committed with
package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class CrashlyticsController {
    public final Executor backgroundExecutor;
    public final List<SettingsProvider> commits = new CopyOnWriteArrayList<>();

    public CrashlyticsController(Executor backgroundExecutor) {
        this.backgroundExecutor = backgroundExecutor;
    }
}
