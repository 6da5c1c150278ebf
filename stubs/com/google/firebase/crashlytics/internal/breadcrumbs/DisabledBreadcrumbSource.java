// Stand-in for Crashlytics' DisabledBreadcrumbSource: a source that never reports breadcrumbs
package com.google.firebase.crashlytics.internal.breadcrumbs;

public final class DisabledBreadcrumbSource implements BreadcrumbSource {
}
