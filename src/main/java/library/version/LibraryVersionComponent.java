/*
 * A Firebase component factory that builds VersionInfo from every LibraryVersionBase in the
 * container plus one shared LibraryVersionStore.
 */
package library.version;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class LibraryVersionComponent implements ComponentFactory<VersionInfo> {
    public static final LibraryVersionComponent instance = new LibraryVersionComponent();

    @Override // com.google.firebase.components.ComponentFactory
    public VersionInfo create(ComponentContainer eVar) {
        Set<LibraryVersionBase> c2 = eVar.setOf(LibraryVersionBase.class);
        LibraryVersionStore libraryVersionStore = LibraryVersionStore.instance;
        // Lazy double-checked creation: the volatile field and the second check inside the lock
        // ensure that only one store is made when several threads race here.
        if (libraryVersionStore == null) {
            synchronized (LibraryVersionStore.class) {
                libraryVersionStore = LibraryVersionStore.instance;
                if (libraryVersionStore == null) {
                    libraryVersionStore = new LibraryVersionStore();
                    LibraryVersionStore.instance = libraryVersionStore;
                }
            }
        }
        return new VersionInfoImpl(c2, libraryVersionStore);
    }
}
