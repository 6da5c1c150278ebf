// Stand-in for Firebase platform-info's LibraryVersion base (renamed)
package versioning;

public abstract class LibraryInfo {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
