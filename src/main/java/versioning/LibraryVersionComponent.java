/*
 * Component factory that, when the container creates it, takes the container's Android Context and
 * runs the stored extractor on it. It then pairs the extracted version with the stored library
 * name in a LibraryVersion.
 */
package versioning;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionComponent implements ComponentFactory {

    public LibraryVersionComponent(final String libraryName, final LibraryVersionRegistrar.VersionExtractor<Context> versionExtractor) {
        this.libraryName = libraryName;
        this.versionExtractor = versionExtractor;
    }

    public final String libraryName;
    public final LibraryVersionRegistrar.VersionExtractor<Context> versionExtractor;

    @Override
    public final Object create(ComponentContainer container) {
        final Context androidContext = (Context) container.get(Context.class);
        // If the extractor returns null, the LibraryVersion constructor throws
        // NullPointerException with message Null version.
        final String extractedVersion = this.versionExtractor.extractVersion(androidContext);
        return new LibraryVersion(this.libraryName, extractedVersion);
    }
}
