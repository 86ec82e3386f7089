/*
 * Builds a space-separated "name/version" summary from a set of LibraryVersion entries and keeps
 * it next to a Wrapper holding extra metadata.
 */
package app.versioning;

import java.util.Iterator;
import java.util.Set;

public final class VersionInfo {
    public final String versionString;
    public final Wrapper metadata;

    public VersionInfo(Set set, Wrapper wrapper) {
        this.versionString = joinVersions(set);
        this.metadata = wrapper;
    }

    /** Joins the entries as "name/version", separated by spaces. */
    public static String joinVersions(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) iterator.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            // A separator goes only between entries, so {core/1.2, ui/3.0} yields "core/1.2
            // ui/3.0" in the set's iteration order, and an empty set adds no text at all.
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

}
