/*
 * Holds one schedule line: its time text and its title.
 */
package app.model;

public class ScheduleEntry {
    public String time;
    public String title;

    public ScheduleEntry(String time, String title) {
        this.time = time;
        this.title = title;
    }
}
