/*
 * Pairs a name with raw bytes; the empty constructor leaves both null.
 */
package app.calendar.util;

public class NamedData {
    public String name;
    public byte[] data;

    public NamedData() {
    }

    public NamedData(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
