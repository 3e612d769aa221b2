package app.model;

public class AlarmSetting {
    public String first;
    public String last;
    public int age;
    public int score;
    public boolean vip;

    /**
     * The rank argument is accepted but not stored; the other five are kept.
     */
    public AlarmSetting(String first, String last, int age, int score, int rank, boolean vip) {
        this.first = first;
        this.last = last;
        this.age = age;
        this.score = score;
        this.vip = vip;
    }
}
