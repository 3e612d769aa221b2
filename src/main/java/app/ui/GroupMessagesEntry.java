/*
 * Plain holder for a message group: its id, display name and member list, all set once in the
 * constructor.
 */
package app.ui;

import java.util.List;

public class GroupMessagesEntry {
    public int id;
    public List<GroupMember> members;
    public String name;

    public GroupMessagesEntry(List<GroupMember> list, String str, int i) {
        this.members = list;
        this.name = str;
        this.id = i;
    }
}
