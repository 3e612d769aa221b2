package app.ui;

public class CoachInfo {
    public String image;
    public int id;
    public String address;
    public String name;
    public String phone;

    /**
     * Parameter order is id, image, name, address, phone, which differs from the
     * field order.
     */
    public CoachInfo(int i, String str, String str2, String str3, String str4) {
        this.id = i;
        this.image = str;
        this.name = str2;
        this.address = str3;
        this.phone = str4;
    }
}
