/*
 * Builds a version string of space-separated name/version pairs. The container's set is formatted
 * once at construction, while the shared store's set is read on every call and appended after it
 * when non-empty.
 */
package library.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class VersionInfoImpl implements VersionInfo {
    /**
     * Fixed at construction, so later changes to that set never show here.
     */
    public final String libraryList;
    public final LibraryVersionStore store;

    @Override // library.version.VersionInfo
    public String getVersionInfo() {
        LibraryVersionStore libraryVersionStore = this.store;
        Set unmodifiableSet;
        synchronized (libraryVersionStore.libraries) {
            unmodifiableSet = Collections.unmodifiableSet(libraryVersionStore.libraries);
        }
        // With an empty store only the fixed list is returned; otherwise one space separates it
        // from the store's pairs.
        if (unmodifiableSet.isEmpty()) {
            return this.libraryList;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.libraryList);
        sb.append(' ');
        LibraryVersionStore libraryVersionStore2 = this.store;
        Set unmodifiableSet2;
        synchronized (libraryVersionStore2.libraries) {
            unmodifiableSet2 = Collections.unmodifiableSet(libraryVersionStore2.libraries);
        }
        sb.append(formatLibraries(unmodifiableSet2));
        return sb.toString();
    }

    public VersionInfoImpl(Set<LibraryVersionBase> set, LibraryVersionStore libraryVersionStore) {
        this.libraryList = formatLibraries(set);
        this.store = libraryVersionStore;
    }

    /**
     * Joins each entry as name/version, with one space between entries and none after the last:
     * entries a 1 and b 2 give "a/1 b/2", in the set's iteration order.
     */
    public static String formatLibraries(Set<LibraryVersionBase> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersionBase> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersionBase next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
