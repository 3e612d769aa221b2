/*
 * A Firebase component factory that makes one LibraryVersion from a fixed library name and a
 * version read from the container's Context.
 */
package library.version;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionProvider implements ComponentFactory<LibraryVersionBase> {
    public final String libraryName;
    public final VersionExtractor extractor;

    @Override // com.google.firebase.components.ComponentFactory
    public LibraryVersionBase create(ComponentContainer eVar) {
        String str = this.libraryName;
        // The extractor is used raw, so it receives the Context unchecked; a null version makes
        // LibraryVersion's constructor throw.
        String version = this.extractor.extractVersion((Context) eVar.get(Context.class));
        return new LibraryVersion(str, version);
    }

    public LibraryVersionProvider(String libraryName, VersionExtractor extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }
}
