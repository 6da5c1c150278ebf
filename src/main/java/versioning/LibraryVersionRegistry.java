/*
 * Shared set of library versions, guarded by locking on the set itself and exposed through a
 * read-only view.
 */
package versioning;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class LibraryVersionRegistry {

    public LibraryVersionRegistry() {
        this.versions = new HashSet();
    }

    public static volatile LibraryVersionRegistry instance;
    public final HashSet versions;

    public final Set<LibraryInfo> getVersions() {
        synchronized (this.versions) {
            // The view is live, so entries added later show through it.
            return Collections.unmodifiableSet(this.versions);
        }
    }
}
