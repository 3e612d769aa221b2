package app.model;

public class TagRecord {
    public int code;
    public String message;
    public String detail;

    /**
     * The status argument is not stored; only code, message and detail are kept.
     */
    public TagRecord(int status, int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}
