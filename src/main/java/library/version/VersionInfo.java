/*
 * Supplies a single string describing library versions.
 */
package library.version;

public interface VersionInfo {
    String getVersionInfo();
}
