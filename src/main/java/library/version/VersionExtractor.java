/*
 * Derives a version string from a value of type T.
 */
package library.version;

public interface VersionExtractor<T> {
    String extractVersion(T t);
}
