// Stand-in for Crashlytics' BreadcrumbSource (renamed)
package breadcrumbs;

public interface BreadcrumbSource {
}
