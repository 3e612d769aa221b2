package library.version;

import android.content.Context;

import c.d.b.k.e;
import c.d.b.k.g;

/**
 * Reads the version at lookup time by passing the container's Context to the extractor.
 */
public final class LibraryVersionProvider implements g {
    public final String libraryName;
    public final VersionExtractor extractor;

    @Override // com.google.firebase.components.ComponentFactory
    public Object a(e eVar) {
        String str = this.libraryName;
        // If the extractor returns null, the LibraryVersion constructor throws
        // NullPointerException.
        String version = this.extractor.extractVersion((Context) eVar.a(Context.class));
        return new LibraryVersion(str, version);
    }

    public LibraryVersionProvider(String libraryName, VersionExtractor extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }
}
