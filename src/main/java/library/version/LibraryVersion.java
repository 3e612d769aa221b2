/*
 * An immutable value that pairs a library name with a version string, both of which must be
 * non-null at construction. Equality and hashing use both fields, and any LibraryVersionBase with
 * an equal name and version counts as equal.
 */
package library.version;

import app.util.ViewUtils;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class LibraryVersion extends LibraryVersionBase {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String str, String str2) {
        Objects.requireNonNull(str, "Null libraryName");
        this.libraryName = str;
        Objects.requireNonNull(str2, "Null version");
        this.version = str2;
    }

    @Override
    @Nonnull
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersionBase) {
            LibraryVersionBase other = (LibraryVersionBase) o;
            return this.libraryName.equals(other.getLibraryName()) && this.version.equals(other.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The name hash is XORed with a constant and multiplied by 1000003 before the version hash
        // is XORed in, because multiplication binds tighter than XOR.
        return (this.libraryName.hashCode() ^ 0xf4243) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder f = ViewUtils.newBuilder("LibraryVersion{libraryName=");
        f.append(getLibraryName());
        f.append(", version=");
        f.append(getVersion());
        f.append("}");
        return f.toString();
    }
}
