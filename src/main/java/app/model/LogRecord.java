/*
 * Plain record of a tag, a value, an int level and a flag, each set by the constructor.
 */
package app.model;

public class LogRecord {
    public String tag;
    public String value;
    public int level;
    public boolean flag;

    public LogRecord(String tag, String value, int level, boolean flag) {
        this.tag = tag;
        this.value = value;
        this.level = level;
        this.flag = flag;
    }
}
