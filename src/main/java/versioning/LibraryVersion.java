/*
 * Immutable name and version pair that rejects nulls and equals any LibraryInfo carrying the same
 * two strings.
 */
package versioning;

public final class LibraryVersion extends LibraryInfo {

    public LibraryVersion(final String libraryName, final String version) {
        // The name is checked first, so when both arguments are null the message is Null
        // libraryName.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    public final String libraryName;
    public final String version;

    @Override
    public final String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public final String getVersion() {
        return this.version;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality goes through the other object's getters, so any LibraryInfo subtype with
        // matching strings counts as equal.
        if (!(obj instanceof LibraryInfo)) {
            return false;
        }
        final LibraryInfo info = (LibraryInfo) obj;
        return this.libraryName.equals(info.getLibraryName()) && this.version.equals(info.getVersion());
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals: name hash xor 1000003, multiplied by 1000003 with
        // int overflow wrapping, then xor the version hash.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^
                    this.version.hashCode();
    }

    @Override
    public final String toString() {
        // For name libA and version 1.0 this gives LibraryVersion{libraryName=libA, version=1.0}.
        StringBuilder sb = new StringBuilder();
        sb.append("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        sb.append(this.version);
        sb.append("}");
        return sb.toString();
    }
}
