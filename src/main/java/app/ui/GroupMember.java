package app.ui;

/**
 * One member avatar in a group row. The "+N more" placeholder is built with the empty
 * constructor and carries the hidden count as text in image.
 */
public class GroupMember {
    public String firstName;
    public String lastName;
    public String image;
    public int count;

    public GroupMember() {
    }

    public GroupMember(String firstName, String lastName, String image, int count) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.image = image;
        this.count = count;
    }
}
