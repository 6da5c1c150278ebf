// Stand-in for Crashlytics' DisabledBreadcrumbSource (renamed): a source that never reports breadcrumbs
package breadcrumbs;

public final class DisabledBreadcrumbSource implements BreadcrumbSource {
}
