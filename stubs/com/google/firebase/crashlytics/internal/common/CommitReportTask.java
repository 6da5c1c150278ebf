// Stand-in for Crashlytics' report-commit task (renamed): commits the core's reports with the given settings
package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import java.util.concurrent.Callable;

public final class CommitReportTask implements Callable<SettingsProvider> {
    private final CrashlyticsCore core;
    private final SettingsProvider settings;

    public CommitReportTask(CrashlyticsCore core, SettingsProvider settings) {
        this.core = core;
        this.settings = settings;
    }

    @Override
    public SettingsProvider call() {
        core.commits.add(settings);
        return settings;
    }
}
