/*
 * Contact record with name, email, phone, street address, city, zip, a verified flag and a note.
 */
package app.model;

public class ArticleRecord {
    public String name;
    public String email;
    public String phone;
    public String address;
    public String city;
    public int zip;
    public boolean verified;
    public String note;

    public ArticleRecord(
            String fullName,
            String email,
            String phone,
            String country,
            String street,
            String city,
            int building,
            int zip,
            int apartment,
            boolean verified,
            String note) {
        this.name = fullName;
        this.email = email;
        this.phone = phone;
        // address holds only the street argument, and name comes from fullName.
        this.address = street;
        this.city = city;
        this.zip = zip;
        this.verified = verified;
        this.note = note;
    }
}
