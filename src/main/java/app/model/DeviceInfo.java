package app.model;

public class DeviceInfo {
    public int version;
    public String title;
    public boolean enabled;

    /**
     * Only version, title and enabled are stored; the other six arguments are dropped.
     */
    public DeviceInfo(int id, int typeId, int groupId, int version, String title, String description, int status, String extra, boolean enabled) {
        this.version = version;
        this.title = title;
        this.enabled = enabled;
    }
}
