/*
 * Builds container components that provide LibraryInfo, either from a fixed version string or from
 * an extractor run against the Android Context when the component is created.
 */
package versioning;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.ValueComponentFactory;

public final class LibraryVersionRegistrar {

    public interface VersionExtractor<T> {
        String extractVersion(Context context);
    }

    public static Component<?> ofVersion(String name, String version) {
        final LibraryVersion versionInfo = new LibraryVersion(name, version);
        final Component.Builder builder = Component.builder(LibraryInfo.class);
        builder.type = 1;
        // The value is built here, so a null name or version throws at registration rather than
        // when the container resolves it.
        builder.factory = new ValueComponentFactory(versionInfo);
        return builder.build();
    }

    public static Component<?> ofExtractor(
            final String libraryName, final VersionExtractor<Context> versionExtractor) {
        final Component.Builder builder = Component.builder(LibraryInfo.class);
        builder.type = 1;
        // Declares Context as required so the container can supply the Context that
        // LibraryVersionComponent.create fetches.
        builder.add(Dependency.required(Context.class));
        builder.factory = new LibraryVersionComponent(libraryName, versionExtractor);
        return builder.build();
    }
}
