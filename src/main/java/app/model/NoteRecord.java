package app.model;

public class NoteRecord {
    public String name;
    public String email;
    public String website;
    public String bio;

    /**
     * The id argument is not stored; the four text fields are kept as given.
     */
    public NoteRecord(int id, String name, String email, String website, String bio) {
        this.name = name;
        this.email = email;
        this.website = website;
        this.bio = bio;
    }

}
