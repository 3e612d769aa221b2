package app.ui;

public class CoachInfo {
    public String appUserId;
    public int id;
    public String lastName;
    public String firstName;
    public String photoUrl;

    /**
     * Parameter order is id, appUserId, firstName, lastName, photoUrl, which differs from the
     * field order.
     */
    public CoachInfo(int i, String str, String str2, String str3, String str4) {
        this.id = i;
        this.appUserId = str;
        this.firstName = str2;
        this.lastName = str3;
        this.photoUrl = str4;
    }
}
