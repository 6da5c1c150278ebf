/*
 * Builds a user agent string of name/version tokens. One part comes from a set fixed at
 * construction; the registry's current entries are appended only when the registry is non-empty.
 */
package versioning;

import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class VersionInfoProvider implements UserAgentPublisher {

    public VersionInfoProvider(final Set<LibraryInfo> libs, final LibraryVersionRegistry registry) {
        // The constructor's set is joined once here. Registry entries are appended fresh on every
        // getUserAgent call.
        this.combinedVersions = joinVersions(libs);
        this.registry = registry;
    }

    /**
     * For example, libA 1.0 and libB 2.0 give libA/1.0 libB/2.0, in the set's iteration order. An
     * empty set gives an empty string.
     */
    public static String joinVersions(final Set<LibraryInfo> libs) {
        final StringBuilder builder = new StringBuilder();
        final Iterator<LibraryInfo> it = libs.iterator();
        while (it.hasNext()) {
            final LibraryInfo info = it.next();
            builder.append(info.getLibraryName());
            builder.append('/');
            builder.append(info.getVersion());
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public final String combinedVersions;
    public final LibraryVersionRegistry registry;

    @Override
    public final String getUserAgent() {
        Set unmodifiable;
        synchronized (registry.versions) {
            unmodifiable = Collections.unmodifiableSet(registry.versions);
        }
        // With no registry entries, the string built in the constructor is returned unchanged.
        if (unmodifiable.isEmpty()) {
            return this.combinedVersions;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.combinedVersions);
        // If the constructor set was empty, the result starts with a space before the registry
        // tokens.
        sb.append(' ');
        sb.append(joinVersions(registry.getVersions()));
        return sb.toString();
    }
}
