package app.model;

public class HoursEntry {
    public String startDateTime;
    public String endDateTime;
    public int approvalStatus;
    public int id;
    public boolean expanded;

    /**
     * The approval status and id are stored unchecked, so zero or negative values pass through.
     */
    public HoursEntry(String startDateTime, String endDateTime, int approvalStatus, int id, boolean expanded) {
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.approvalStatus = approvalStatus;
        this.id = id;
        this.expanded = expanded;
    }
}
