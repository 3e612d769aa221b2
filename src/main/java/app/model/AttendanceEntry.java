package app.model;

public class AttendanceEntry {
    public String imageUrl;
    public String firstName;
    public String lastName;
    public String appUserId;
    public int attendanceValue;

    /**
     * The id argument is not stored; the other arguments go to fields of the same name, and
     * attendanceValue is not range checked.
     */
    public AttendanceEntry(String id, String imageUrl, String firstName, String lastName, String appUserId, int attendanceValue) {
        this.imageUrl = imageUrl;
        this.firstName = firstName;
        this.lastName = lastName;
        this.appUserId = appUserId;
        this.attendanceValue = attendanceValue;
    }
}
