/*
 * Immutable name-and-version pair with value equality: two instances are equal when both strings
 * match, and hashCode mixes the same two strings so equal pairs hash alike, which lets a set of
 * them drop duplicates.
 */
package app.versioning;

import app.util.CommonUtils;

import java.util.Objects;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        // Both fields are checked here; equals, hashCode and toString read them.
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion libraryVersion = (LibraryVersion) o;
        if (this.libraryName.equals(libraryVersion.libraryName) && this.version.equals(libraryVersion.version)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Both string hashes are combined with the 1000003 multiplier; int multiplication wraps on
        // overflow, which does no harm to a hash value.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        // The version and the closing brace are appended by CommonUtils.appendTwoStrings.
        return CommonUtils.appendTwoStrings(sb, this.version, "}");
    }

}
