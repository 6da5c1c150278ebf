/*
 * Tests library-version components. LibraryVersionRegistrar builds a Component either from a fixed
 * version or from a function of the Context, and create runs that component's factory against a
 * container that answers only Context. The resulting LibraryInfo values and a
 * LibraryVersionRegistry feed a VersionInfoProvider, whose user agent joins name/version pairs
 * with spaces and puts the registry's entries after the set's. Equality of LibraryVersion with any
 * LibraryInfo and the rejection of null versions are checked as well.
 */
package versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Library-version components and the user-agent string built from them. */
@RunWith(RobolectricTestRunner.class)
public class VersioningTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Returns the application context for Context.class and null for any other type, so a factory
     * that needs anything else gets null.
     */
    private final ComponentContainer container = type -> type == Context.class ? context : null;

    private LibraryInfo create(Component<?> component) {
        return (LibraryInfo) component.factory.create(container);
    }

    /** Components from a fixed version and from the Context, joined into the user agent, then the registry's. */
    @Test
    public void userAgent() {
        Component<?> fixed = LibraryVersionRegistrar.ofVersion("fire-core", "20.4.2");
        Component<?> extracted = LibraryVersionRegistrar.ofExtractor("fire-app", Context::getPackageName);
        // Both components report type 1; only the extractor one declares a required Context
        // dependency.
        assertEquals(List.of(1, 1, LibraryInfo.class), List.of(fixed.type, extracted.type, extracted.anInterface));
        assertEquals(List.of(Dependency.required(Context.class)), extracted.dependencies);
        assertTrue(fixed.dependencies.isEmpty());

        // A HashSet has no fixed order, so the agent is split on spaces and compared as a set.
        Set<LibraryInfo> libs = new HashSet<>(Arrays.asList(create(fixed), create(extracted)));
        LibraryVersionRegistry registry = new LibraryVersionRegistry();
        VersionInfoProvider provider = new VersionInfoProvider(libs, registry);
        String agent = provider.getUserAgent();
        // The extractor's version is the Robolectric application's package name, read through
        // Context::getPackageName.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/20.4.2", "fire-app/com.drareza.ornamentaltheapp")),
                new HashSet<>(Arrays.asList(agent.split(" "))));

        // The registry is read again on every getUserAgent call: an entry added later appears
        // after the earlier string, separated by one space.
        registry.versions.add(new LibraryVersion("kotlin", "1.9.0"));
        assertEquals(agent + " kotlin/1.9.0", provider.getUserAgent());
        // No libraries and an empty registry give an empty string, not a lone space.
        assertEquals("", new VersionInfoProvider(new HashSet<>(), new LibraryVersionRegistry()).getUserAgent());
    }

    /** Equality with any LibraryInfo, a consistent hash, and the required values. */
    @Test
    public void valueRulesAndMissingVersion() {
        LibraryInfo other = new LibraryInfo() {
            @Override public String getLibraryName() { return "a"; }
            @Override public String getVersion() { return "1"; }
        };
        LibraryVersion version = new LibraryVersion("a", "1");
        // equals is called on the LibraryVersion and compares name and version only, so it matches
        // a different LibraryInfo implementation.
        assertEquals(version, other);
        assertEquals(version.hashCode(), new LibraryVersion("a", "1").hashCode());
        assertNotEquals(version, new LibraryVersion("a", "2"));
        assertNotEquals(version, new LibraryVersion("b", "1"));

        Component<?> noVersion = LibraryVersionRegistrar.ofExtractor("fire-x", ctx -> null);
        // A null from the extractor fails only when the factory runs, while a null fixed version
        // fails at once in ofVersion.
        assertThrows(NullPointerException.class, () -> create(noVersion));
        assertThrows(NullPointerException.class, () -> LibraryVersionRegistrar.ofVersion("fire-x", null));
    }
}
