package app.model;

public class MediaRecord {
    public String title;
    public String artist;
    public String album;
    public String genre;
    public int year;
    public int track;

    /**
     * The duration argument, second in order, is accepted but not stored; the other six are kept.
     */
    public MediaRecord(String title, String duration, String artist, String album, String genre, int year, int track) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.year = year;
        this.track = track;
    }
}
