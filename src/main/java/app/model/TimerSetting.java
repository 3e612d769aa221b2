package app.model;

public class TimerSetting {
    public String host;
    public String path;
    public int port;
    public int timeout;
    public boolean secure;

    /**
     * Port and timeout are stored unchecked, so zero or negative values pass through.
     */
    public TimerSetting(String host, String path, int port, int timeout, boolean secure) {
        this.host = host;
        this.path = path;
        this.port = port;
        this.timeout = timeout;
        this.secure = secure;
    }
}
