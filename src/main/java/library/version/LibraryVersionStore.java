/*
 * A lazily created, shared set of library versions, read by VersionInfoImpl.
 */
package library.version;

import java.util.HashSet;
import java.util.Set;

public class LibraryVersionStore {
    public static volatile LibraryVersionStore instance;
    public final Set<LibraryVersionBase> libraries = new HashSet<>();
}
