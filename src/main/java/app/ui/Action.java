package app.ui;

/**
 * A deferred step, for example handed to ApiClient.showMessageDialog and later run through execute().
 */
public interface Action {
    void execute();
}
