package app.model;

public class ChildAttendance {
    public int daysPresent;
    public int totalDays;
    public double attendancePercent;
    public String name;

    /**
     * label, minRatio and maxRatio are dropped, and attendancePercent is not clamped to them.
     */
    public ChildAttendance(int daysPresent, int totalDays, String label, double attendancePercent, double minRatio, double maxRatio, String name) {
        this.daysPresent = daysPresent;
        this.totalDays = totalDays;
        this.attendancePercent = attendancePercent;
        this.name = name;
    }
}
